/*
 * On every orientation event, checks the app's rotation and, if it differs from the one the
 * OrientationContainer last saw, stores it, rebuilds the container's OrientationAware view and
 * redraws.
 */
package com.sdk.ads.view;

import android.content.Context;
import android.view.OrientationEventListener;

import com.sdk.ads.AppHolder;
import com.app.image.Rotation;

final class OrientationListener extends OrientationEventListener {
    private OrientationContainer container = null;

    OrientationListener(OrientationContainer orientationContainer, Context context, int i) {
        // The rate argument is ignored; 3 is SensorManager.SENSOR_DELAY_NORMAL.
        super(context, 3);
        container = orientationContainer;
    }

    @Override
    public final void onOrientationChanged(int i) {
        // The sensor angle goes unused; only the rotation reported by AppHolder decides whether to
        // relayout.
        Rotation rotation = AppHolder.getInstance().getRotation();
        if (container.orientation != rotation) {
            container.orientation = rotation;
            ((OrientationAware) container.animatedView).updateLayout();
            container.invalidate();
        }
    }
}
