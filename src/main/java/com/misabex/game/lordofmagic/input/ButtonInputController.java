/*
 * Routes touches to a list of ImgButton objects. A NORMAL button under the finger shows pressed
 * from down until up, or until the finger moves off it. A tap runs the action of the button under
 * the release point. The pressed button and the tapped button are looked up separately, so the
 * action belongs to whatever lies under the release point.
 */
package com.misabex.game.lordofmagic.input;

import android.view.MotionEvent;

import com.misabex.game.lordofmagic.ui.Camera;
import com.misabex.game.lordofmagic.ui.dialog.ImgButton;
import com.misabex.game.lordofmagic.utils.MathUtils;

import java.util.ArrayList;

public class ButtonInputController extends AbstractTouchController
{
    public ArrayList<ImgButton> buttons = new ArrayList<>();

    ImgButton touchBtn;

    public ButtonInputController()
    {
        super(false);
    }

    @Override
    public boolean checkBounds(MotionEvent e)
    {
        float ex = e.getX();
        float ey = (Camera.viewHeight - e.getY());

        return getForCoordinates(ex, ey) != null;
    }

    @Override
    public void onUp(MotionEvent e)
    {
        // super.onUp runs first and may call onTouch, so touchBtn is still set while the action
        // runs.
        super.onUp(e);

        if(null != touchBtn && touchBtn.btnType == ImgButton.BtnType.NORMAL)
        {
            touchBtn.isPressed = false;
        }

        touchBtn = null;
    }

    @Override
    public void onMove(MotionEvent e)
    {
        super.onMove(e);

        float ex = e.getX();
        float ey = (Camera.viewHeight - e.getY());
        ImgButton btn = getForCoordinates(ex, ey);

        // Moving off a button only clears its pressed look; moving back onto it does not press it
        // again.
        if(btn != touchBtn && null != touchBtn && touchBtn.btnType == ImgButton.BtnType.NORMAL)
        {
            touchBtn.isPressed = false;
        }
    }

    @Override
    public void onDown(MotionEvent e)
    {
        super.onDown(e);

        float ex = e.getX();
        float ey = (Camera.viewHeight - e.getY());
        touchBtn = getForCoordinates(ex, ey);

        if(null != touchBtn  && touchBtn.btnType == ImgButton.BtnType.NORMAL)
        {
            touchBtn.isPressed = true;
        }
    }

    @Override
    public void onTouch(float x, float y)
    {
        super.onTouch(x, y);

        ImgButton btn = getForCoordinates(x, y);

        if(null != btn && null != btn.action)
        {
            btn.action.onTouch();
        }
    }

    /**
     * The first enabled, touchable button in list order wins, so list order decides overlaps.
     */
    public ImgButton getForCoordinates(float x, float y)
    {
        if(buttons != null)
        {
            for (ImgButton btn : buttons)
            {
                if (!btn.isDisabled && btn.canBeTouched && MathUtils.isTouched(btn.x, btn.y, btn.w, btn.h, x, y))
                {
                    return btn;
                }
            }
        }

        return null;
    }
}
