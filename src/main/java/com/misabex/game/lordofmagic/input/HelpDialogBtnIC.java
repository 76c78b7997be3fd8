/*
 * Adds a scroll area (ax, ay, aw, ah) to button handling: touches inside it are claimed too. Once
 * the finger moves beyond the touch slop, the dialog scrolls vertically, and from then on every
 * move scrolls until release.
 */
package com.misabex.game.lordofmagic.input;

import android.view.MotionEvent;

import com.misabex.game.lordofmagic.ui.Camera;
import com.misabex.game.lordofmagic.ui.dialog.HelpTopicsDialog;
import com.misabex.game.lordofmagic.utils.MathUtils;

public class HelpDialogBtnIC extends ButtonInputController
{
    public float ax;
    public float ay;
    public float aw;
    public float ah;

    /**
     * -1 means no scroll step has happened yet in this touch.
     */
    float prevY = -1;
    boolean isInMove = false;

    public HelpTopicsDialog dialog;

    public HelpDialogBtnIC(HelpTopicsDialog d, float x, float y, float w, float h)
    {
        this.dialog = d;
        this.ax = x;
        this.ay = y;
        this.aw = w;
        this.ah = h;
    }

    @Override
    public boolean checkBounds(MotionEvent e)
    {
        boolean res = super.checkBounds(e);

        float ex = e.getX();
        float ey = (Camera.viewHeight - e.getY());

        if(! res)
        {
            res = MathUtils.isTouched(ax, ay, aw, ah, ex, ey);
        }

        return res;
    }

    @Override
    public void onUp(MotionEvent e)
    {
        super.onUp(e);

        prevY = -1;
        isInMove = false;
    }

    @Override
    public void onMove(MotionEvent e)
    {
        super.onMove(e);

        float ex = e.getX();
        float ey = (Camera.viewHeight - e.getY());

        int xd = (int) (startX - ex);
        int yd = (int) (startY - ey);

        int distanceSquare = (xd * xd) + (yd * yd);

        if (isInMove || distanceSquare > mTouchSlopSquare)
        {
            // The first step uses the whole offset from the start, later steps the offset from the
            // last move. Example: start y 300, a first move to 320 gives yd -20 and scrolls 20,
            // and a move to 330 then scrolls 10.
            float scroll = (prevY == -1) ? -yd : -(prevY - ey);
            this.dialog.scroll(scroll);

            prevY = ey;
            isInMove = true;
        }
    }
}
