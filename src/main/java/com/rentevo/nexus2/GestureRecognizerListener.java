/*
 * Receives completed strokes from the gesture overlay and matches them against the manager's
 * loaded library to set the shared last gesture name. It does this only when gesture mode is on
 * and the recorder is off.
 */
package com.rentevo.nexus2;

import android.gesture.Gesture;
import android.gesture.GestureOverlayView;
import android.gesture.Prediction;

import java.util.ArrayList;

final class GestureRecognizerListener implements GestureOverlayView.OnGesturePerformedListener
{
    private GestureInputManager gestureManager;

    GestureRecognizerListener(GestureInputManager owner)
    {
        this.gestureManager = owner;
    }

    @Override
    public final void onGesturePerformed(GestureOverlayView overlay, Gesture gesture)
    {
        if (GestureInputManager.gestureEnabled && !GestureInputManager.recorderEnabled)
        {
            // Predictions come back ordered by score, best first, so index 0 is the top match. An
            // empty list leaves lastGestureName unchanged.
            ArrayList<Prediction> arrayList = gestureManager.gestureLibrary.recognize(gesture);
            if (arrayList.size() > 0)
            {
                Prediction prediction = arrayList.get(0);
                // A top score of 2.0 or more stores the gesture's name; lower stores
                // "GESTURE_NONE". Example: 1.7 gives GESTURE_NONE, while 2.0 gives the
                // prediction's name.
                if (prediction.score >= 2.0)
                {
                    GestureInputManager.lastGestureName = new String(prediction.name);
                }
                else
                {
                    GestureInputManager.lastGestureName = new String("GESTURE_NONE");
                }
            }
        }
    }
}
