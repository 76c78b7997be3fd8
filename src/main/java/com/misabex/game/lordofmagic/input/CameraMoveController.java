/*
 * Accepts every touch and pans the camera by the finger's movement since the previous event. In
 * flipped coordinates, moving from (100, 300) to (110, 280) calls Camera.change(10, -20).
 */
package com.misabex.game.lordofmagic.input;

import android.view.MotionEvent;

import com.misabex.game.lordofmagic.ui.Camera;

public class CameraMoveController extends AbstractTouchController
{
    private float prevX;
    private float prevY;

    public CameraMoveController()
    {
        super(false);
    }

    @Override
    public boolean checkBounds(MotionEvent e)
    {
        return true;
    }

    @Override
    public void onDown(MotionEvent e)
    {
        super.onDown(e);

        prevX = e.getX();
        prevY = Camera.viewHeight  - e.getY();
    }

    @Override
    public void onMove(MotionEvent e)
    {
        float x = e.getX();
        float y = Camera.viewHeight - e.getY();
        Camera.change(-(prevX - x), -(prevY - y));
        prevX = x;
        prevY = y;
    }
}
