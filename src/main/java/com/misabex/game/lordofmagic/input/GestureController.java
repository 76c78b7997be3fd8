/*
 * Records each touch from down to up as one stroke of raw screen points. On release it matches the
 * stroke against the gesture library loaded from a raw resource at construction. If the first
 * prediction scores above 1.5, its name selects one of three ultimate spells, and any other name
 * does nothing. The base class's tap and drag handling is bypassed, since onUp does not call
 * super.
 */
package com.misabex.game.lordofmagic.input;

import android.gesture.Gesture;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.GesturePoint;
import android.gesture.GestureStroke;
import android.gesture.Prediction;
import android.view.MotionEvent;

import com.misabex.game.lordofmagic.OpenGLActivity;
import com.misabex.game.lordofmagic.R;
import com.misabex.game.lordofmagic.physics.model.WorldModel;

import java.util.ArrayList;

public class GestureController extends AbstractTouchController
{
    private static final String TAG = "GestureController";
    private static final String MESSAGE = "Failed to load gesture library!";

    private GestureLibrary mLib;
    private ArrayList<GesturePoint> points;

    public GestureController()
    {
        super(false);

        mLib = GestureLibraries.fromRawResource(OpenGLActivity.instance, R.raw.spells);
        // A library that fails to load stops construction with an exception.
        if(! mLib.load())
        {
            throw new RuntimeException(MESSAGE);
        }
    }

    @Override
    public void onMove(MotionEvent e)
    {
        // onDown must come first, because it creates the list this appends to.
        points.add(new GesturePoint(e.getX(), e.getY(), e.getEventTime()));
    }

    @Override
    public void onDown(MotionEvent e)
    {
        points = new ArrayList<>();
        onMove(e);
    }

    @Override
    public void onUp(MotionEvent e)
    {
        onMove(e);

        Gesture gesture = new Gesture();
        gesture.addStroke(new GestureStroke(points));

        ArrayList<Prediction> predictions = mLib.recognize(gesture);
        boolean found = false;
        Prediction prediction = null;

        if (predictions.size() > 0)
        {
            // Only the first prediction is checked. An empty result, or a score of 1.5 or below,
            // fires nothing.
            prediction = predictions.get(0);

            if (prediction.score > 1.5)
            {
                found = true;
            }
        }

        if (found)
        {
            onFound(prediction.name);
        }
    }

    @Override
    public boolean checkBounds(MotionEvent e)
    {
        return true;
    }

    public void onFound(String name)
    {
        if(name.equals("ulti1"))
        {
            WorldModel.getInstance().spellControllerModel.doFireUlti1();
        }
        else if(name.equals("ulti2"))
        {
            WorldModel.getInstance().spellControllerModel.doFireUlti2();
        }
        else if(name.equals("ulti3"))
        {
            WorldModel.getInstance().spellControllerModel.doFireUlti3();
        }
    }
}
