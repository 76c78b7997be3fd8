/*
 * Moves a mage shot along a ballistic arc. init aims at a target point with a 60-degree launch and
 * the speed that lands the shot at that distance. Each update moves the ground position and
 * integrates height h under a gravity scaled by the view height. It then derives a diagonal screen
 * projection and a size factor for drawing. Speed and elevation are recomputed from energy every
 * step, and the flight stops once h drops below zero.
 */
package com.misabex.game.lordofmagic.physics.model.components;

import com.misabex.game.lordofmagic.Constants;
import com.misabex.game.lordofmagic.Constants.CMP_TYPE;
import com.misabex.game.lordofmagic.GameConfig;
import com.misabex.game.lordofmagic.physics.model.BaseModel;
import com.misabex.game.lordofmagic.physics.model.MageShootModel;
import com.misabex.game.lordofmagic.ui.Camera;
import com.misabex.game.lordofmagic.utils.MathUtils;

import static java.lang.Math.acos;
import static java.lang.Math.cos;
import static java.lang.Math.hypot;
import static java.lang.Math.sin;
import static java.lang.Math.sqrt;
import static java.lang.Math.toDegrees;
import static java.lang.Math.toRadians;

public class MageShootMovable3DComponent extends MovableComponent {

    public float angelXY;
    public float angelH;
    public float h = 0;
    public float speed;

    public float sizeMultipl;
    public float xProection;
    public float yProection;

    protected MageShootMovable3DComponent(byte type) {
        super(type);
    }

    public MageShootMovable3DComponent() {
        this(CMP_TYPE.MOVABLE);
    }

    @Override
    public void updatePhysics(BaseModel parent) {
        if (!isStoped && speed > 0) {
            float hRelDec = GameConfig.deceleration / Camera.viewHeight;
            float t = Constants.GAME_TIC;
            double daXY = toRadians(angelXY);
            double daH = toRadians(angelH);
            double v = cos(daH) * speed;

            parent.x += cos(daXY) * v * t;
            parent.y += (sin(daXY) * v * t);

            float prevH = h;
            v = speed * sin(daH);
            // Height step for constant deceleration: v·t − g·t²/2.
            h += (t * v - hRelDec * t * t / 2);

            // Height is drawn as an offset along the 45-degree diagonal from the ground point.
            xProection = (float) (parent.x + h * cos(toRadians(45)));
            yProection = (float) (parent.y + h * sin(toRadians(45)));
            // The factor is 1 at h 0 and grows with height, for example h 0.5 gives 2/1.5 ≈ 1.33.
            sizeMultipl = 2f / (2 + -h);
            float prevSpeed = speed;
            // Energy balance v² = v0² + 2g(h0 − h) slows the shot while climbing and speeds it up
            // while falling. Horizontal velocity stays fixed, so acos gives the new angle, and its
            // sign is set from whether h fell.
            speed = (float) sqrt(speed * speed + 2 * hRelDec * (prevH - h));
            angelH = (float) toDegrees(acos((prevSpeed / speed) * cos(daH)));
            if (prevH > h) {
                angelH = -angelH;
            }

            if (h < 0) {
                speed = 0;
                isStoped = true;
            }
        }
    }

    public void init(MageShootModel shoot, float tx, float ty) {
        this.angelXY = MathUtils.calculateAngle(shoot.x, shoot.y, tx, ty);
        this.angelH = 60;
        speed = calculateSpeed(shoot.x, shoot.y, tx, ty);
        if (speed == 0) isStoped = true;
        else isStoped = false;
    }

    private float calculateSpeed(float sx, float sy, float tx, float ty) {
        final double s = hypot(sx - tx, sy - ty);
        double g = GameConfig.deceleration / Camera.viewHeight;
        double l = toRadians(angelH);
        // Range formula s = v²·sin(2a)/g solved for v. At 60 degrees, 2·cos·sin ≈ 0.866, so v =
        // sqrt(s·g/0.866), and a zero distance gives speed 0.
        return (float) sqrt(s * g / (2 * cos(l) * sin(l)));
    }

    @Override
    public void clear() {
        super.clear();
        speed = 0;
        h = 0;
    }
}
