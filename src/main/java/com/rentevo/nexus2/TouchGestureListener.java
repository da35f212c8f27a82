/*
 * GestureDetector callbacks that turn touch events into stroke points on the manager and fling
 * events for native code. onDown starts a stroke, onScroll appends points and onFling ends it, all
 * through the static GestureInputManager.instance, so a manager must exist first. Every boolean
 * callback returns false.
 */
package com.rentevo.nexus2;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.rentevo.lib.device.DeviceInfo2;

final class TouchGestureListener extends GestureDetector.SimpleOnGestureListener
{
    private GestureInputManager gestureManager;

    TouchGestureListener(GestureInputManager owner)
    {
        super();
        this.gestureManager = owner;
    }

    @Override
    public final boolean onDown(MotionEvent e)
    {
        GestureInputManager.instance.startStroke(e.getX(), e.getY());
        return false;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent e)
    {
        GestureInputManager.handleDoubleTap((int)e.getX(), (int)e.getY());
        return false;
    }

    @Override
    public final boolean onDoubleTapEvent(MotionEvent e)
    {
        return false;
    }

    @Override
    public final void onLongPress(MotionEvent e)
    {
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
        GestureInputManager.instance.addStrokePoint(e2.getX(), e2.getY());
        return false;
    }

    @Override
    public final void onShowPress(MotionEvent e)
    {
        // do nothing
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e)
    {
        if (!GestureInputManager.isTouchBlocked())
        {
        }
        return false;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2,  float velocityX, float velocityY)
    {
        // These are the finger's total displacement, not its speed; their ratio picks the axis.
        // Example: 50 right and 200 up gives |-200/50| = 4 > 1, so the fling is vertical.
        final float vXcomp = e2.getX() - e1.getX();
        final float vYcomp = e2.getY() - e1.getY();
        DeviceInfo2.log("****** [NexusTouch][DEBUG] onFling  vX:" + velocityX + ", vY:" + velocityY);
        if(gestureManager.flingEnabled)
        {
            // Zero horizontal movement gives an infinite ratio, hence vertical. No movement at all
            // gives NaN, which fails the test and falls to the horizontal branch.
            if (Math.abs(vYcomp/vXcomp) > 1)
            {
                //-- Vertical
                if (velocityY < 0.0f)
                {
                    // Both distance and speed must exceed their thresholds. With the defaults 120
                    // and 200, a 150-pixel upward fling at -300 sends 43, while a 100-pixel one
                    // sends nothing.
                    if((e1.getY() - e2.getY() > GestureInputManager.minFlingDistance) && (Math.abs(velocityY) > GestureInputManager.minFlingVelocity))
                    {
                        //--- Fling up
                        Natives.handleCletEvent(43, (int)velocityX, (int)velocityY, 0);
                    }
                }
                else
                {
                    if ((e2.getY() - e1.getY() > GestureInputManager.minFlingDistance) && (Math.abs(velocityY) > GestureInputManager.minFlingVelocity))
                    {
                        //--- Fling down
                        Natives.handleCletEvent(44, (int)velocityX, (int)velocityY, 0);
                    }
                }
            }
            else
            {
                // A ratio of exactly 1 lands here, so perfect diagonals are handled as horizontal.
                if (velocityX < 0.0f)
                {
                    if ((e1.getX() - e2.getX() > GestureInputManager.minFlingDistance) && (Math.abs(velocityX) > GestureInputManager.minFlingVelocity))
                    {
                        //-- Fling left
                        Natives.handleCletEvent(41, (int)velocityX, (int)velocityY, 0);
                    }
                }
                else
                {
                    if((e2.getX() - e1.getX() > GestureInputManager.minFlingDistance) && (Math.abs(velocityX) > GestureInputManager.minFlingVelocity))
                    {
                        //--- Fling right
                        Natives.handleCletEvent(42, (int)velocityX, (int)velocityY, 0);
                    }
                }
            }
        }

        // The stroke ends whether or not an event was sent, including when flingEnabled is false.
        // A lift that the detector does not report as a fling never reaches endStroke through this
        // listener.
        GestureInputManager.instance.endStroke(e2.getX(), e2.getY());
        return false;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e)
    {
        if (!GestureInputManager.isTouchBlocked())
        {
        }
        return false;
    }
}
