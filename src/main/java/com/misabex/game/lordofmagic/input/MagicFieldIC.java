/*
 * Reads spell gestures in two phases. During the touch, onMove may start the second spell and
 * keeps steering it once started. On release, the base class calls onDrag, which acts only if the
 * second spell did not fire during this touch. The velocity tracker enabled in the constructor
 * supplies the fling speeds that onDrag uses.
 */
package com.misabex.game.lordofmagic.input;

import android.view.MotionEvent;

import com.misabex.game.lordofmagic.physics.model.WorldModel;
import com.misabex.game.lordofmagic.physics.model.spells.info.SpellInfoCalculator;
import com.misabex.game.lordofmagic.ui.Camera;
import com.misabex.game.lordofmagic.ui.particle.MagicField;
import com.misabex.game.lordofmagic.utils.MathUtils;

/**
 * Handles touches that start in the bottom fifth of the screen. An upward fling fires the first
 * spell, a drag down held on it fires and steers the second spell upward, and a sideways fling
 * switches spells.
 */
public class MagicFieldIC extends AbstractTouchController
{
	/**
	 * Set once doFireSecondSpell succeeds and cleared in onUp only after the base release
	 * handling, so onDrag for the same touch still sees it.
	 */
	boolean wasSecondSpellFired = false;

	public MagicFieldIC()
	{
        super(true);
	}

    @Override
	public void onDrag(float x, float y)
	{
        super.onDrag(x, y);

        if(wasSecondSpellFired)
        {
            return;
        }

        float angle;

        angle = MathUtils.calculateAngle(startX, startY, x, y);

        // updatePosition runs only after the angle and start height pass. On success it moves the
        // start point that the first spell fires from.
        if(angle > 20 && angle < 160 && startY < (Camera.viewHeight * 0.25) && updatePosition(x, y, angle))
        {
            mVelocityTracker.computeCurrentVelocity(1000, mMaximumFlingVelocity);

            final float yv = mVelocityTracker.getYVelocity();
            final float xv = mVelocityTracker.getXVelocity();

            // Velocities are pixels per second, capped at the maximum fling speed and scaled by
            // view size. Example: a view 2000 high and a vertical fling of 6000 give 9 / 3600 =
            // 0.0025, whose square root is 0.05 if the modifier leaves it unchanged.
            float speed = ((xv * xv) / (Camera.viewWidth * Camera.viewWidth)  + (yv * yv) / (Camera.viewHeight * Camera.viewHeight)) / 3600;

            speed = SpellInfoCalculator.modifyFirstSpellSpeed(speed);
            speed = (float) Math.sqrt(speed);

            if(Math.abs(yv) > mMinimumFlingVelocity || Math.abs(xv) > mMinimumFlingVelocity)
            {
                WorldModel.getInstance().spellControllerModel.doFireFirstSpell(startX, startY, angle, speed);
            }
        }
        else if((angle > 340 || angle < 20 || (angle > 160 && angle < 300)) && startY < (Camera.viewHeight * 0.25))
        {
            mVelocityTracker.computeCurrentVelocity(1000, mMaximumFlingVelocity);
            final float xv = mVelocityTracker.getXVelocity();
            // Nulled after recycling so the next onDown obtains a fresh tracker without recycling
            // this one again.
            mVelocityTracker.recycle();
            mVelocityTracker = null;

            if(Math.abs(xv) > mMinimumFlingVelocity)
            {
                if(startX < x)
                {
                    WorldModel.getInstance().spellControllerModel.nextRight();
                }
                else
                {
                    WorldModel.getInstance().spellControllerModel.nextLeft();
                }
            }
        }
	}

	@Override
	public void onMove(MotionEvent e)
	{
        super.onMove(e);

        float x = e.getX();
        float y = (Camera.viewHeight - e.getY());

        float angle = MathUtils.calculateAngle(x, y, startX, startY);
        float dist = (float) Math.hypot(x - startX, y - startY);
        float speed;

        if(angle > 20 && angle < 160 && startY < 0.2f * Camera.viewHeight && dist > 20)
        {
            speed = (y - startY);
            // (dy squared) to the power 5/12 equals |dy| to the power 5/6; a 100-pixel rise gives
            // about 46.4.
            speed = (float) Math.pow((speed * speed), 0.4166666666666667d);

            if(! wasSecondSpellFired)
            {
                wasSecondSpellFired = WorldModel.getInstance().spellControllerModel.doFireSecondSpell(x, y);
            }

            if(wasSecondSpellFired)
            {
                WorldModel.getInstance().spellControllerModel.updateSecondEffectInitData(speed, angle);
            }
        }
	}

    @Override
    public void onUp(MotionEvent e)
    {
        super.onUp(e);

        if(wasSecondSpellFired)
        {
            WorldModel.getInstance().spellControllerModel.endSecondEffect();
        }

        wasSecondSpellFired = false;
    }

    @Override
	public boolean checkBounds(MotionEvent e)
	{
		// Fraction of the view height measured from the bottom. A touch at 0.9 of the height from
		// the top gives 0.1 and is accepted.
		float y = 1 - (e.getY() / Camera.viewHeight);
		return (y < 0.2);
	}

    /**
     * Moves the start point along the drag line onto the magic field edge;
     * returns false if that point lies outside the field.
     */
    private boolean updatePosition(float x, float y, float angle)
    {
        float fy = MagicField.fy;
        float fx, b;
        boolean res = false;

        // Slope and intercept of the line from the start to the release point, then its crossing
        // with height fy. Example: start (100, 50), release (200, 250) and fy 100 give k 2, b -150
        // and fx 125. If both points coincide, k is NaN and the range check below fails.
        float k = (y - startY) / (x - startX);
        b = startY - (k * startX);

        fx = Float.isInfinite(k) ? startX : (fy  - b) / k; // a vertical line keeps its x

        if(fx > MagicField.endxl && fx < MagicField.endxr)
        {
            startX = fx;
            startY = fy;

            res = true;
        }

        return res;
    }
}
