/*
 * Routes raw touch events either to an Android GestureDetector, whose TouchGestureListener feeds
 * stroke points back into this class, or to a separate GestureRecognizer recorder, and exposes the
 * name of the last recognized gesture. The constructor loads the raw gesture library, configures
 * the overlay view and stores itself in the static instance. TouchGestureListener and
 * handleTouchEvent depend on that instance, so a manager must be constructed before touches arrive
 * with gestures enabled. The static flags gestureEnabled and recorderEnabled choose the path.
 * lastGestureName is shared state: GestureRecognizerListener writes it, and startStroke, reset and
 * getLastGestureName clear or read it.
 */
package com.rentevo.nexus2;

import android.content.Context;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.GestureOverlayView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Toast;

import com.external.receiver.InstallReceiver;
import com.rentevo.fishing.global.R;
import com.rentevo.lib.device.DeviceInfo2;

import java.util.ArrayList;

public final class GestureInputManager
{
    //-- Input method settings
    private static final int MODE_NONE = 0;
    private static final int MODE_ONE = 1;
    private static final int MODE_TWO = 2;
    private static final int MODE_THREE = 3;

    private static int touchMode = MODE_ONE;

    private static int touchPhase = 2;

    private static final double minScore = 2;

    /**
     * Fling thresholds read by TouchGestureListener. A fling must move more than minFlingDistance
     * pixels and be faster than minFlingVelocity along its dominant axis. configureFling
     * overwrites both.
     */
    static int minFlingVelocity = 200;
    static int minFlingDistance = 120;

    private static int lastEventId;
    private static int lastEventType;

    private static int pendingGestureId;

    /**
     * Select the path in handleTouchEvent; when both are true, gestureEnabled wins and the
     * recorder gets nothing.
     */
    static boolean gestureEnabled = false;
    static boolean recorderEnabled = false;

    //-- Gesture settings
    static String lastGestureName = null;

    /**
     * Returns false for every call, so the tap callbacks never treat touch as blocked.
     */
    static boolean isTouchBlocked()
    {
        return false;
    }

    /**
     * Ignores the coordinates and returns false; reached from TouchGestureListener.onDoubleTap.
     */
    static boolean handleDoubleTap(int x, int y)
    {
        return false;
    }

    /**
     * Writes the same "GESTURE_NONE" marker that GestureRecognizerListener stores for a
     * low-scoring match.
     */
    private static void clearGesture()
    {
        lastGestureName = new String("GESTURE_NONE");
    }

    public static void setGestureEnabled(boolean enabled)
    {
        gestureEnabled = enabled;
    }

    public static void setRecorderEnabled(boolean enabled)
    {
        recorderEnabled = enabled;
    }

    /**
     * Returns the detector's result only on the gesture path. The recorder path, or neither flag
     * set, returns false. The gesture path goes through the static instance, so it needs a
     * constructed manager.
     */
    public static boolean handleTouchEvent(MotionEvent event)
    {
        boolean bRet = false;
        if (gestureEnabled)
        {
            bRet = instance.gestureDetector.onTouchEvent(event);
        }
        else if (recorderEnabled)
        {
            GestureRecognizer.onTouch(event);
        }

        return bRet;
    }

    /**
     * Most recently constructed or reloaded manager; TouchGestureListener forwards every stroke
     * point through it.
     */
    static GestureInputManager instance = null;

    private Context context = null;
    private GestureOverlayView gestureOverlay = null;

    GestureLibrary gestureLibrary;

    private final GestureDetector gestureDetector;

    private int state = MODE_NONE;
    
    boolean touchActive = false;

    /**
     * When false, the stroke methods record no points, and an active overlay does not draw
     * strokes.
     */
    boolean overlayVisible = false;

    /**
     * Gates every stroke method and reset's point clearing; setGestureOverlayActive keeps it in
     * step with the overlay's own settings.
     */
    boolean gestureOverlayActive = false;

    /**
     * Checked by TouchGestureListener.onFling before any fling event is sent to native code.
     */
    boolean flingEnabled = false;

    private boolean gestureStarted;

    /**
     * Points of the current stroke in touch order: startStroke clears and seeds the list, and
     * addStrokePoint and endStroke append to it.
     */
    ArrayList<TouchPoint> touchPoints = new ArrayList<TouchPoint>();

    private static Toast toast;

    private GestureOverlayView.OnGesturePerformedListener gesturePerformedListener;

    private InstallReceiver installReceiver;

    /**
     * The recognizer listener is created before the overlay is configured, so a later
     * setGestureOverlayActive(true) has it ready to register. A failed library load is only
     * logged, and construction continues. The overlay lookup needs GameActivity.myActivity's
     * current layout to contain R.id.gestures, or the calls after it throw.
     */
    public GestureInputManager(Context ctx)
    {
        gesturePerformedListener = new GestureRecognizerListener(this);
        gestureDetector = new GestureDetector(new TouchGestureListener(this));
        context = ctx;
        instance = this;
        DeviceInfo2.log("gesture library load start!!");
        gestureLibrary = GestureLibraries.fromRawResource(context, R.raw.gestures);
        if (!gestureLibrary.load())
        {
            DeviceInfo2.log("could not load gesture library!!");
        }
        DeviceInfo2.log("gesture library is loaded!!");
        gestureOverlay = (GestureOverlayView)GameActivity.myActivity.findViewById(R.id.gestures);
        gestureOverlay.setGestureStrokeType(GestureOverlayView.GESTURE_STROKE_TYPE_SINGLE);
        // Draws uncertain gestures in the normal gesture colour, so a stroke looks the same
        // whether or not it is recognized.
        gestureOverlay.setUncertainGestureColor(gestureOverlay.getGestureColor());
        gestureOverlay.setOrientation(android.widget.LinearLayout.HORIZONTAL);

        setGestureOverlayActive(false);
    }

    private void attachHandler(InstallReceiver handler)
    {
    }

    private void setState(int state)
    {
        this.state = state;
    }

    private int getState()
    {
        return this.state;
    }

    /**
     * Turning visibility on is pushed to the overlay at once. Turning it off only records the
     * flag, which stops point recording and is applied by the next setGestureOverlayActive(true).
     */
    public final void setOverlayVisible(boolean bVisible)
    {
        this.overlayVisible = bVisible;
        if(bVisible && gestureOverlay != null)
        {
            gestureOverlay.setGestureVisible(bVisible);
        }
    }
    
    private void onVisibilityChanged(boolean bVisible)
    {
    }

    /**
     * Repeats the constructor's library load and overlay setup, makes this the static instance
     * again and leaves the overlay inactive.
     */
    private void loadGestureLibrary()
    {
        instance = this;
        DeviceInfo2.log("gesture library load start!!");
        gestureLibrary = GestureLibraries.fromRawResource(context, R.raw.gestures);
        if (!gestureLibrary.load())
        {
            DeviceInfo2.log("could not load gesture library!!");
        }
        DeviceInfo2.log("gesture library is loaded!!");
        gestureOverlay = (GestureOverlayView)GameActivity.myActivity.findViewById(R.id.gestures);
        gestureOverlay.setGestureStrokeType(GestureOverlayView.GESTURE_STROKE_TYPE_SINGLE);
        gestureOverlay.setUncertainGestureColor(gestureOverlay.getGestureColor());
        gestureOverlay.setOrientation(android.widget.LinearLayout.HORIZONTAL);

        setGestureOverlayActive(false);
    }
    
    /**
     * Starts a new stroke: forgets any previous gesture name and, when strokes are shown, restarts
     * touchPoints with this point. Nothing happens while the overlay is inactive.
     */
    void startStroke(float x, float y)
    {
        if (gestureOverlayActive)
        {
            if (lastGestureName != null)
            {
                lastGestureName = null;
            }

            if (overlayVisible)
            {
                touchPoints.clear();
                touchPoints.add(new TouchPoint(this, x, y, false));
            }
        }
    }

    void addStrokePoint(float x, float y)
    {
        if (gestureOverlayActive)
        {
            if (overlayVisible)
            {
                touchPoints.add(new TouchPoint(this, x, y, true));
            }
        }
    }

    /**
     * Appends the final point only when strokes are shown, but clears touchActive whenever the
     * overlay is active.
     */
    void endStroke(float x, float y)
    {
        if (gestureOverlayActive)
        {
            if (overlayVisible)
            {
                touchPoints.add(new TouchPoint(this, x, y, true));
            }

            touchActive = false;
        }
    }

    /**
     * Thresholds are stored only when enabling; disabling keeps the old static values. Example:
     * configureFling(true, 300, 80) sets velocity 300 and distance 80. A later
     * configureFling(false, 0, 0) leaves 300 and 80 in place.
     */
    public final void configureFling(boolean enabled, int minVelocity, int minDistance)
    {
        flingEnabled = enabled;
        if (flingEnabled)
        {
            minFlingVelocity = minVelocity;
            minFlingDistance = minDistance;
        }
    }

    /**
     * Active: the overlay lets touches pass through and shows strokes per overlayVisible.
     * Inactive: it intercepts events, hides strokes and drops all listeners; activating adds the
     * recognizer listener again.
     */
    public final void setGestureOverlayActive(boolean active)
    {
        gestureOverlayActive = active;
        if (active)
        {
            gestureOverlay.setGestureVisible(overlayVisible);
            gestureOverlay.setEventsInterceptionEnabled(false);
            // gesturePerformedListener is the GestureRecognizerListener made in the constructor,
            // so overlay recognitions end up in lastGestureName.
            gestureOverlay.addOnGesturePerformedListener(gesturePerformedListener);
        }
        else
        {
            gestureOverlay.setEventsInterceptionEnabled(true);
            gestureOverlay.setGestureVisible(false);
            gestureOverlay.removeAllOnGesturePerformedListeners();
            gestureOverlay.removeAllOnGestureListeners();
        }
    }

    /**
     * Recorder mode asks GestureRecognizer. Otherwise it returns lastGestureName. That value is
     * null until something is recognized or after startStroke or reset, and "GESTURE_NONE" when
     * the best match scored under 2.
     */
    public static String getLastGestureName()
    {
        String gestureName = null;
        if (recorderEnabled)
        {
            gestureName = GestureRecognizer.getGestureName();
        }
        else if (lastGestureName != null)
        {
            gestureName = lastGestureName;
        }
        return gestureName;
    }

    /**
     * Clears per-touch state. The recorder name is cleared only in recorder mode, and points only
     * when the overlay is active and visible, which are the same conditions under which points are
     * recorded.
     */
    public final void reset()
    {
        touchActive = false;

        if (lastGestureName != null)
        {
            lastGestureName = null;
        }

        if (recorderEnabled)
        {
            GestureRecognizer.clearGestureName();
        }

        if (gestureOverlayActive)
        {
            if (overlayVisible)
            {
                // Clear points
                touchPoints.clear();
            }
        }
    }

    private static int getPendingCount()
    {
        return 0;
    }
    
    private static int getLastEventCount()
    {
        return 0;
    }
    
    /**
     * Same value as touchPoints.size(); the empty check only spells out the zero case.
     */
    private int getPointCount()
    {
        return touchPoints.isEmpty() ? 0 : touchPoints.size();
    }

    private int getLastPointXIndex()
    {
        if (!touchPoints.isEmpty())
        {
            float lastPointX = touchPoints.get(touchPoints.size() - 1).x;
            return 0;
        }
        return -1;
    }

    private int getLastPointYIndex()
    {
        if (!touchPoints.isEmpty())
        {
            float lastPointY = touchPoints.get(touchPoints.size() - 1).y;
            return 0;
        }
        return -1;
    }

    /**
     * Returns null rather than an empty array when no points are stored; otherwise the array has
     * one slot per point.
     */
    private int[] getPointXs()
    {
        int[] pointXs = null;

        if (!touchPoints.isEmpty())
        {
            pointXs = new int[touchPoints.size()];
            
            int i=0;
            for (TouchPoint point : touchPoints)
            {
                float x = point.x;
                pointXs[i] = 0;
                i++;
            }
        }
        return pointXs;
    }

    /**
     * Like getPointXs: null when there are no points, one slot per point otherwise.
     */
    private int[] getPointYs()
    {
        int[] pointYs = null;

        if (!touchPoints.isEmpty())
        {
            pointYs = new int[touchPoints.size()];
            
            int i=0;
            for (TouchPoint point : touchPoints)
            {
                float y = point.y;
                pointYs[i] = 0;
                i++;
            }
        }
        return pointYs;
    }
}
