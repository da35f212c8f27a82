/*
 * Full-screen RelativeLayout that stacks an OrientationAware view over a BackgroundView. It
 * records the rotation at construction and enables an OrientationListener, which compares against
 * that stored value and calls updateLayout on the view when it changes. Touches never pass through
 * it.
 */
package com.sdk.ads.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.RelativeLayout;

import com.sdk.ads.AppHolder;
import com.app.image.Rotation;

public final class OrientationContainer extends RelativeLayout {
    private BackgroundView backgroundView;
    View animatedView;
    Rotation orientation = null;
    private OrientationEventListener orientationListener;

    public OrientationContainer(Context context, OrientationAware aware) {
        super(context);
        // The OrientationAware argument has to be a View, or this cast throws ClassCastException.
        animatedView = (View) aware;
        backgroundView = new BackgroundView(context);
        addView(backgroundView, new RelativeLayout.LayoutParams(-1, -1));
        // Added after the background, so it draws on top.
        addView(animatedView, new RelativeLayout.LayoutParams(-1, -1));
        orientation = AppHolder.getInstance().getRotation();
        orientationListener = new OrientationListener(this, context, 3);
        orientationListener.enable();
    }

    /**
     * Stops sensor updates for a discarded container; nulling the field makes later calls do
     * nothing.
     */
    public final void disableOrientationListener() {
        if (orientationListener != null) {
            orientationListener.disable();
        }
        orientationListener = null;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes every touch that reaches the container, so views beneath it
        // receive none.
        return true;
    }

    public final BackgroundView getBackgroundView() {
        return backgroundView;
    }

    public final View getAnimatedView() {
        return animatedView;
    }
}
