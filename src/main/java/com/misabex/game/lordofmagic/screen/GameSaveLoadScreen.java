package com.misabex.game.lordofmagic.screen;

import com.misabex.game.lordofmagic.persistance.BaseSlotInfo;
import com.misabex.game.lordofmagic.persistance.PersistanceManager;

import javax.microedition.khronos.opengles.GL10;

public class GameSaveLoadScreen extends GameScreen
{
	private volatile boolean wasValuesSet = false; 
	private BaseSlotInfo info;
	private boolean okAction;

	public GameSaveLoadScreen()
	{
		super("GAME_SAVE_LOAD");
	}

	/**
	 * The flag is volatile and assigned last, after info and okAction, so longLoad sees both once
	 * it sees the flag.
	 */
	public void setLoadValues(BaseSlotInfo info, boolean okAction)
	{
		this.info = info;
		this.okAction = okAction;
		this.wasValuesSet = true;
	}
	
	@Override
	public void longLoad()
	{
		// isLoaded is set first, so doDraw shows the loading animation while this thread waits.
		super.longLoad();
		
		// wait until setLoadValues has been called
		while(!wasValuesSet)
		{
			try
			{
				// Polls every 100 ms. An interrupt is printed and the waiting continues.
				Thread.sleep(100);
			} catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}

		PersistanceManager.getInstance().continueGame(info, okAction);
	}

	@Override
	protected void doDraw(GL10 gl)
	{
		drawLoading(gl);
	}
}
