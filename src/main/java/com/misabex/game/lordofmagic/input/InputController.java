/*
 * Top-level dispatcher that picks one controller on each down. That touch's move, up and other
 * events then go to the same controller until the next down. A non-null dialogController takes
 * every touch. Otherwise the first listed controller whose checkBounds accepts is used, so a
 * controller that always accepts hides every one after it.
 */
package com.misabex.game.lordofmagic.input;

import android.view.MotionEvent;

import java.util.ArrayList;

public class InputController extends AbstractTouchController
{
	public static InputController instance;

	public ArrayList<AbstractTouchController> controllers = new ArrayList<>();
	public AbstractTouchController currentContrl;
    
    public AbstractTouchController dialogController;

	public InputController()
	{
        super(false);
		// Each new instance replaces the static reference.
		instance = this;
	}

	private void prepareEventController(MotionEvent e)
	{
        if(dialogController == null)
        {
            int size = controllers.size();
            AbstractTouchController ctrl;

            for (int i = 0; i < size; i++)
            {
                ctrl = controllers.get(i);

                if (ctrl.checkBounds(e))
                {
                    currentContrl = ctrl;
                    return;
                }
            }

            // With no match, the rest of the touch is ignored.
            currentContrl = null;
        }
        else
        {
            currentContrl = dialogController;
        }
	}

	@Override
	public void onMove(MotionEvent e)
	{
		if(null != currentContrl)
		{
			currentContrl.onMove(e);
		}
	}

	@Override
	public void onDown(MotionEvent e)
	{
		prepareEventController(e);

		if(null != currentContrl)
		{
			currentContrl.onDown(e);
		}
	}

	@Override
	public void onUp(MotionEvent e)
	{
		if(null != currentContrl)
		{
			currentContrl.onUp(e);
		}
	}

	@Override
	public void onOtherAction(MotionEvent e)
	{
		if(null != currentContrl)
		{
			currentContrl.onOtherAction(e);
		}
	}

	@Override
	public boolean checkBounds(MotionEvent e)
	{
		return true;
	}
}
