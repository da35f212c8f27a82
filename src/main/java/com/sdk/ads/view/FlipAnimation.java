/*
 * Rotates a view in 3D about its Y axis, or its X axis when rotateAroundY is false, from fromValue
 * to toValue degrees around the point (pivotX, pivotY). Each frame builds the rotation with a
 * Camera and writes it into the transformation matrix.
 */
package com.sdk.ads.view;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class FlipAnimation extends Animation {
    private Camera camera;
    private final float fromValue;
    private final float toValue;
    private final float pivotX;
    private final float pivotY;
    private boolean rotateAroundY = true;

    public FlipAnimation(float fromValue, float toValue, float pivotX, float pivotY, boolean rotateAroundY) {
        this.fromValue = fromValue;
        this.toValue = toValue;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.rotateAroundY = rotateAroundY;
    }

    @Override
    public final void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // The framework calls initialize before any applyTransformation, which uses this camera.
        camera = new Camera();
    }

    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation transformation) {
        // Linear in the interpolated time: from 0 to 90 at time 0.5 gives 45 degrees.
        float degrees = fromValue + (toValue - fromValue) * interpolatedTime;
        Camera cam = camera;
        Matrix matrix = transformation.getMatrix();
        // Saving and restoring keeps each frame's rotation from adding onto the previous one.
        cam.save();
        if (rotateAroundY) {
            cam.rotateY(degrees);
        } else {
            cam.rotateX(degrees);
        }
        cam.getMatrix(matrix);
        cam.restore();
        // Moving the pivot to the origin before the rotation and back after it makes the view turn
        // around the pivot instead of its top-left corner.
        matrix.preTranslate(-pivotX, -pivotY);
        matrix.postTranslate(pivotX, pivotY);
    }
}
