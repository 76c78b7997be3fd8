/*
 * Moves a model along a ballistic arc and writes the height into its z. init aims at a target
 * point with a 60-degree launch and the speed that covers that distance. Each update advances x
 * and y by the horizontal speed and z under a gravity of GameConfig.deceleration divided by 840,
 * then recomputes speed and elevation from energy. enableG switches gravity off and enableVR
 * applies Camera.viewRatio to y. Motion stops when z goes below zero.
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

public class Movable3DComponent extends MovableComponent {

    public float angelXY;
    public float angelH;
    public boolean enableG = true;
	public boolean enableVR = true;

    protected Movable3DComponent(byte type) {
        super(type);
    }

    public Movable3DComponent() {
        this(CMP_TYPE.MOVABLE);
    }

    @Override
    public void updatePhysics(BaseModel parent) {
        if (!isStoped && speed > 0) {
            float hRelDec = GameConfig.deceleration / 840f;
			// Without gravity, the speed and angle formulas below return their inputs, so the
			// model moves in a straight line at constant speed.
			if (!enableG) hRelDec = 0;
            float t = Constants.GAME_TIC;
            double daXY = toRadians(angelXY);
            double daH = toRadians(angelH);
            double v = cos(daH) * speed;
            parent.x += (cos(daXY) * v * t);
	        if (enableVR) parent.y += (sin(daXY) * v * t) * Camera.viewRatio;
	        else parent.y += (sin(daXY) * v * t);

            float prevH = parent.z;
            v = speed * sin(daH);
            parent.z += (t * v - hRelDec * t * t / 2);
            float prevSpeed = speed;
            // Energy balance: speed falls while z rises and grows while it drops. Because acos
            // only yields 0 to 180, the sign of the angle is set from the direction of z.
            speed = (float) sqrt(speed * speed + 2 * hRelDec * (prevH - parent.z));
            angelH = (float) toDegrees(acos((prevSpeed / speed) * cos(daH)));
            if (prevH > parent.z) {
                angelH = -angelH;
            }

            if (parent.z < 0) {
                isStoped = true;
	            speed = 0;
            }
        }
    }

    public void init(MageShootModel shoot, float tx, float ty) {
        this.angelXY = MathUtils.calculateAngle(shoot.x, shoot.y, tx, ty);
        this.angelH = 60;
        speed = calculateSpeed(shoot.x, shoot.y, tx, ty);
        // A nonzero speed leaves isStoped unchanged here, so a reused component relies on clear
        // having reset it to false.
        if (speed == 0) {
            isStoped = true;
        }
    }

    private float calculateSpeed(float sx, float sy, float tx, float ty) {
        final double s = hypot(sx - tx, sy - ty);
        double g = GameConfig.deceleration / 840f;
        double l = toRadians(angelH);
        // Solves s = v²·sin(2a)/g for v with the same gravity the update uses.
        return (float) sqrt(s * g / (2 * cos(l) * sin(l)));
    }

    @Override
    public void clear() {
        super.clear();
        isStoped = false;
        speed = 0;
    }
}
