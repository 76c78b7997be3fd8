/*
 * Runs the main menu. longLoad builds a column of localized buttons off the right edge and starts
 * a slide-in, and doDraw draws the background and buttons and advances whichever slide is playing.
 * Most buttons that lead elsewhere set nextScreen and start a slide-out. When the slide-out ends,
 * the screen switches and, for the slot screen, passes on whether it opens for a new game or to
 * continue.
 */
package com.misabex.game.lordofmagic.screen;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.misabex.game.lordofmagic.GameConfig;
import com.misabex.game.lordofmagic.OpenGLActivity;
import com.misabex.game.lordofmagic.R;
import com.misabex.game.lordofmagic.input.ButtonInputController;
import com.misabex.game.lordofmagic.input.InputController;
import com.misabex.game.lordofmagic.persistance.PersistanceManager;
import com.misabex.game.lordofmagic.res.GLTextures;
import com.misabex.game.lordofmagic.ui.Camera;
import com.misabex.game.lordofmagic.ui.Drawer;
import com.misabex.game.lordofmagic.ui.GLDrawUtils;
import com.misabex.game.lordofmagic.ui.dialog.ImgButton;
import com.misabex.game.lordofmagic.ui.dialog.ImgButtonBuy;
import com.misabex.game.lordofmagic.utils.WDUtils;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class MainMenuScreen extends GameScreen
{

	public MainMenuScreen()
	{
		super("MAIN_MENU");
	}

	public ArrayList<ImgButton> buttons = new ArrayList<ImgButton>();

	float endX;
	private static final int A_IN = 1;
	private static final int A_OUT = 2;
	private static final int A_NONE = 3;
	private int animationPlay = A_NONE; 
	
	/**
	 * Pixels moved per frame. With msm 1 this is 50 / 1.5 ≈ 33.3.
	 */
	float speed = 50f / 1.5f * GameConfig.msm;
	
	
	@Override
	public void drawLoading(GL10 gl)
	{
	}

	@Override
	protected void doDraw(GL10 gl)
	{
		GLDrawUtils.drawGameElement(gl, 0.5f * Camera.viewWidth,0.5f * Camera.viewHeight, 0.0f, Camera.viewWidth, 
				Camera.viewHeight, 0.0f, GLTextures.getInstance().findTexResource(R.drawable.menu_bg));
		
		int size = buttons.size();
		for(int i=0; i < size; i++)
		{
			final ImgButton btn = buttons.get(i);
			btn.draw(gl);
		}
		
		updateBtnPosition();
	}

	private void updateBtnPosition()
	{
		if(animationPlay == A_IN)
		{
			doAIn();
		}
		
		if(animationPlay == A_OUT)
		{
			doAOut();
		}
	}

	private void doAOut()
	{
		int size = buttons.size();
		
		boolean isFinished = true;
		
		for(int i = 0; i < size; i++)
		{
			ImgButton btn = buttons.get(i);
			if(btn == btnBuy) continue;
			
			if(i != 0)
			{
				// A button moves only once the button before it is at least xOutDelay ahead, and
				// until then it and every later button wait this frame. With msm 1, xOutDelay ≈
				// 119.5 and speed ≈ 33.3, so each button starts four frames after the one before
				// it.
				if(buttons.get(i - 1).x - btn.x < xOutDelay) 
				{
					isFinished = false;
					break;
				}
			}
			
			btn.x += speed;
			
			// The slide-out ends only when every button is at least its own width past the right
			// edge.
			if(btn.x < (Camera.viewWidth + btn.w)) isFinished = false;
		}
		
		if(isFinished)
		{
			animationPlay = A_NONE;
			ScreenManager.instance.goTo(nextScreen);
			// Only the two slot types are passed on, written to the screen ScreenManager holds
			// after goTo, cast to SavedSlotsScreen.
			if(nextScreenType == SavedSlotsScreen.TYPE_CONTINUE || 
					nextScreenType == SavedSlotsScreen.TYPE_NEW_GAME)
				((SavedSlotsScreen)ScreenManager.instance.screen).type = nextScreenType;
		}
	}

	private void doAIn()
	{
		int size = buttons.size();
		
		boolean isFinished = true;
		
		for(int i = 0; i < size; i++)
		{
			ImgButton btn = buttons.get(i);
			if(btn == btnBuy) continue;
			
			// Snaps a button that overshoots onto endX. The slide ends on the first frame in which
			// no button started right of endX.
			if(btn.x > endX)
			{
				btn.x -= speed;
				isFinished = false;
			}
			if(btn.x < endX)
			{
				btn.x = endX;
			}			
		}
		
		if(isFinished)
		{
			animationPlay = A_NONE;
		}
	}

	@Override
	public void preload(GL10 gl)
	{
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	}

	@Override
	public void longLoad()
	{
		WDUtils.syncLanguage();
		
		PersistanceManager.getInstance().clearAndSave();
		
		new InputController();
		Drawer.init();

		ButtonInputController cntr = new ButtonInputController();
		cntr.buttons = buttons;
		InputController.instance.controllers.add(cntr);

		float w = 170.66667f * GameConfig.msm * 1.4f;
		float h = 42.666668f * GameConfig.msm * 1.5f;
		
		// The first button goes at five sixths of the view height, lowered by 50 / 1.5 * msm on
		// views taller than 600.
		float y = Camera.viewHeight / 1.2f;
		if(Camera.viewHeight > 600) 
			y -= 50.0f * GameConfig.msm / 1.5f;
			
		float stX = Camera.viewWidth;
		// Buttons end at x = w/2, and each starts a further half width right of the one before.
		// With msm 1 and a view 800 wide, they start at ≈919.5, ≈1038.9 and so on, and arrive
		// staggered.
		endX = w/2;
		xOutDelay = w/2;
		stX += xOutDelay;

		ImgButton btnNewGame = new ImgButton(stX, y, w, h);
		
		btnNewGame.text = WDUtils.getLocString(R.string.new_game);
		btnNewGame.fontSizeMultp = 0.5f;
		btnNewGame.textAlign = ImgButton.TEXT_ALIGN_LEFT;
		
		btnNewGame.action = new ImgButton.TouchAction()
		{
			@Override
			public void onTouch()
			{
				nextScreen = "SLOTS";
				nextScreenType = SavedSlotsScreen.TYPE_NEW_GAME;
				animationPlay = A_OUT;
			}
		};
		buttons.add(btnNewGame);

		// Each next button sits 0.9 h lower, so neighbours overlap by a tenth of their height.
		// With msm 1, h = 64 and the step is 57.6.
		y -= h * 0.9f;
		stX += xOutDelay;
		ImgButton btnContinue = new ImgButton(stX, y, w, h);
		if(! PersistanceManager.getInstance().hasSavedGames())
		{
			btnContinue.isDisabled = true;
		}
		
		btnContinue.text = WDUtils.getLocString(R.string.continue_);
		btnContinue.fontSizeMultp = 0.5f;
		btnContinue.textAlign = ImgButton.TEXT_ALIGN_LEFT;
		
		btnContinue.action = new ImgButton.TouchAction()
		{
			@Override
			public void onTouch()
			{
				// With at most one save, the game continues at once, with no slide-out and no slot
				// screen.
				if(!PersistanceManager.getInstance().hasMoreThanOneSavedGame())
				{
					PersistanceManager.getInstance().continueLastGame();
					return;
				}
				
				nextScreen = "SLOTS";
				nextScreenType = SavedSlotsScreen.TYPE_CONTINUE;
				animationPlay = A_OUT;
			}
		};
		buttons.add(btnContinue);

		y -= h * 0.9f;
		stX += xOutDelay;
		ImgButton btnOptions = new ImgButton(stX, y, w, h);
		
		btnOptions.text = WDUtils.getLocString(R.string.options);
		btnOptions.fontSizeMultp = 0.5f;
		btnOptions.textAlign = ImgButton.TEXT_ALIGN_LEFT;
		
		btnOptions.action = new ImgButton.TouchAction()
		{
			@Override
			public void onTouch()
			{
				nextScreenType = -1;
				nextScreen = "OPTIONS";
				animationPlay = A_OUT;
			}
		};
		buttons.add(btnOptions);
		
		y -= h * 0.9f;
		// Only views taller than 700 get this button, which also moves the later buttons down one
		// step.
		if(Camera.viewHeight > 700)
		{
			stX += xOutDelay;
			ImgButton btnIntroMovie = new ImgButton(stX, y, w, h);
			
			btnIntroMovie.text = WDUtils.getLocString(R.string.intro_movie);
			btnIntroMovie.fontSizeMultp = 0.5f;
			btnIntroMovie.textAlign = ImgButton.TEXT_ALIGN_LEFT;
			
			btnIntroMovie.action = new ImgButton.TouchAction()
			{
				@Override
				public void onTouch()
				{
					((Activity)WDUtils.getContext()). 
					startActivity(new Intent(Intent.ACTION_VIEW, 
					Uri.parse("http://www.youtube.com/watch?v=7fs1hJVCMH4")));
				}
			};
			buttons.add(btnIntroMovie);

			y -= h * 0.9f;
		}
		
		stX += xOutDelay;
		ImgButton btnCredits = new ImgButton(stX, y, w, h);
		
		btnCredits.text = WDUtils.getLocString(R.string.credits);
		btnCredits.fontSizeMultp = 0.5f;
		btnCredits.textAlign = ImgButton.TEXT_ALIGN_LEFT;
		
		btnCredits.action = new ImgButton.TouchAction()
		{
			@Override
			public void onTouch()
			{
				nextScreenType = -1;
				nextScreen = "CREDITS";
				animationPlay = A_OUT;
			}
		};
		buttons.add(btnCredits);

		y -= h * 0.9f;
		stX += xOutDelay;
		ImgButton btnExit = new ImgButton(stX, y, w, h);
		
		btnExit.text = WDUtils.getLocString(R.string.exit);
		btnExit.fontSizeMultp = 0.5f;
		btnExit.textAlign = ImgButton.TEXT_ALIGN_LEFT;
		
		btnExit.action = new ImgButton.TouchAction()
		{
			@Override
			public void onTouch()
			{
				nextScreenType = -1;
				OpenGLActivity.instance.finish();
			}
		};
		buttons.add(btnExit);

		y -= h * 0.9f;
		
		// Set before super.longLoad marks the screen loaded, so the slide-in starts with the first
		// drawn frame.
		animationPlay = A_IN;
		
		super.longLoad();
	}

	private ImgButtonBuy btnBuy;
	int nextScreenType = -1;
	String nextScreen;
	float xOutDelay;
}
