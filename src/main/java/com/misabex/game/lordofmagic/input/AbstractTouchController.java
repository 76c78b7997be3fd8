/*
 * Base class for touch handlers. It records where a touch starts, in coordinates whose y grows
 * upward from the bottom of the view, and on release calls onTouch for a tap or onDrag otherwise.
 * Subclasses accept touches through checkBounds and override only the hooks they need. A velocity
 * tracker is used only when the constructor flag is set.
 */
package com.misabex.game.lordofmagic.input;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import com.misabex.game.lordofmagic.OpenGLActivity;
import com.misabex.game.lordofmagic.ui.Camera;

public abstract class AbstractTouchController
{
    public float startX;
    public float startY;
    public long touchDownTime;
    public boolean isInDrag = false;

    protected VelocityTracker mVelocityTracker;

    public int mTouchSlopSquare;
    public int mMinimumFlingVelocity;
    public int mMaximumFlingVelocity;

    public boolean isVelocityTrackerEnabled;

    public AbstractTouchController(boolean isVelocityTrackerEnabled)
    {
        final ViewConfiguration conf = ViewConfiguration.get(OpenGLActivity.instance);

        final int touchSlop = conf.getScaledTouchSlop();
        // Squared once here so onUp can compare squared distances without a square root.
        mTouchSlopSquare = touchSlop * touchSlop;
        mMinimumFlingVelocity = conf.getScaledMinimumFlingVelocity();
        mMaximumFlingVelocity = conf.getScaledMaximumFlingVelocity();

        this.isVelocityTrackerEnabled = isVelocityTrackerEnabled;
    }

    public abstract boolean checkBounds(MotionEvent e);

    public void onDrag(float x, float y)
    {}

    public void onTouch(float x, float y)
    {}

    public void onMove(MotionEvent e)
    {
        if(isVelocityTrackerEnabled)
        {
            mVelocityTracker.addMovement(e);
        }
    }

    public void onDown(MotionEvent e)
    {
        startX = e.getX();
        // Flipped by Camera.viewHeight so y counts from the bottom; every subclass repeats the
        // same flip for its own coordinates.
        startY = (Camera.viewHeight - e.getY());
        touchDownTime = System.currentTimeMillis();
        isInDrag = true;

        if(isVelocityTrackerEnabled)
        {
            // When tracking is enabled, a fresh tracker is obtained on every down, so onDown must
            // precede onMove and onUp. The previous touch's tracker goes back first.
            if(mVelocityTracker != null)
            {
                mVelocityTracker.recycle();
            }
            mVelocityTracker = VelocityTracker.obtain();
            mVelocityTracker.addMovement(e);
        }
    }

    public void onUp(MotionEvent e)
    {
        float ex, ey;
        int xd , yd , distanceSquare;

        isInDrag = false;

        if(isVelocityTrackerEnabled)
        {
            mVelocityTracker.addMovement(e);
        }

        ex = e.getX();
        ey = (Camera.viewHeight - e.getY());

        xd = (int) (startX - ex);
        yd = (int) (startY - ey);

        // Components are truncated to int first. Example: start (100, 200) and release (103, 196)
        // give xd -3, yd 4 and a square of 25. With a slop of 8, 25 <= 64, so it is a tap.
        distanceSquare = (xd * xd) + (yd * yd);

        // A distance exactly equal to the slop still counts as a tap.
        if(distanceSquare <= mTouchSlopSquare)
        {
            onTouch(ex, ey);
        }
        else
        {
            onDrag(ex, ey);
        }
    }

    public void onOtherAction(MotionEvent e)
    {}
}
