/*
 * AbsoluteLayout that lays out, draws and routes touches to its single content view rotated by the
 * app's current rotation. onMeasure and onSizeChanged swap width and height for sideways
 * rotations, so the content is sized in its own unrotated frame. dispatchDraw rotates the canvas
 * about the container's centre and keeps the inverse of that transform, which dispatchTouchEvent
 * applies to incoming touches. At ANGLE_0 drawing and touches pass through unchanged.
 */
package com.sdk.ads.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Region;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.sdk.ads.AppHolder;
import com.app.image.Rotation;

public final class RotatableContainer extends AbsoluteLayout {
    private View contentView;
    private RelativeLayout defaultLayout;
    /**
     * Canvas matrix from the last rotated draw; inverseMatrix is its inverse and stays identity
     * until such a draw happens.
     */
    private Matrix parentMatrix = new Matrix();
    private Matrix inverseMatrix = new Matrix();
    /**
     * Reused for each touch so no array is allocated per event.
     */
    private float[] touchPoints = new float[2];

    /**
     * The no-view form uses an empty RelativeLayout as content, which addViewToContainer then
     * fills.
     */
    public RotatableContainer(Context context) {
        super(context);
        defaultLayout = new RelativeLayout(context);
        addView(defaultLayout, new AbsoluteLayout.LayoutParams(-1, -1, 0, 0));
        contentView = defaultLayout;
    }

    public RotatableContainer(Context context, View contentView) {
        super(context);
        addView(contentView, new AbsoluteLayout.LayoutParams(-1, -1, 0, 0));
        this.contentView = contentView;
    }

    /**
     * Valid only after the no-view constructor; otherwise defaultLayout is null and this throws.
     * Views are added at wrap-content size.
     */
    public final void addViewToContainer( View view) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
        if (defaultLayout == null) {
            throw new IllegalStateException("cannot call addViewToContainer() on CBRotatableContainer that was set up with a default view");
        }
        defaultLayout.addView(view, params);
    }

    private void addViewToContainer( View view, RelativeLayout.LayoutParams layoutParams) {
        if (defaultLayout == null) {
            throw new IllegalStateException("cannot call addViewToContainer() on CBRotatableContainer that was set up with a default view");
        }
        defaultLayout.addView(view, layoutParams);
    }

    @Override
    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        Rotation rotation = AppHolder.getInstance().getRotation();
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        // Sideways rotations swap the sizes: a 1080×1920 container at 90 degrees lays its content
        // out as 1920×1080.
        layoutParams.width = rotation.isSideways() ? height : width;
        layoutParams.height = !rotation.isSideways() ? height : width;
        contentView.setLayoutParams(layoutParams);
        // 1073741824 is MeasureSpec.EXACTLY, forcing the content to exactly these sizes before it
        // is laid out at the origin.
        contentView.measure(MeasureSpec.makeMeasureSpec(layoutParams.width, 1073741824), MeasureSpec.makeMeasureSpec(layoutParams.height, 1073741824));
        contentView.layout(0, 0, layoutParams.width, layoutParams.height);
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // When sideways, the specs go in swapped and the measured result is swapped back, so the
        // container reports its size in screen orientation.
        if (AppHolder.getInstance().getRotation().isSideways()) {
            super.onMeasure(heightMeasureSpec, widthMeasureSpec);
            setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected final void dispatchDraw(Canvas canvas) {
        Rotation rotation = AppHolder.getInstance().getRotation();
        int degrees = rotation.getDegrees();
        // Without rotation the normal draw runs and inverseMatrix is left as it was.
        if (rotation == Rotation.ANGLE_0) {
            super.dispatchDraw(canvas);
            return;
        }
        canvas.save();
        // REPLACE resets the clip to this view's bounds; the next step narrows it to what is
        // visible in the parent, or in the grandparent when that is a scroll view, offset by its
        // scroll position. Any exception there, such as having no parent, just skips the extra
        // clip.
        canvas.clipRect(0.0f, 0.0f, (float) getWidth(), (float) getHeight(), Region.Op.REPLACE);
        try {
            View parent = (ViewGroup) getParent();
            try {
                View parent1 = (ViewGroup) parent.getParent();
                if ((parent1 instanceof ScrollView) || (parent1 instanceof HorizontalScrollView)) {
                    parent = parent1;
                }
            } catch (Exception e) {
            }
            int offsetX = getLeft() - parent.getScrollX();
            int offsetY = getTop() - parent.getScrollY();
            canvas.clipRect(0 - offsetX, 0 - offsetY, parent.getWidth() - offsetX, parent.getHeight() - offsetY, Region.Op.INTERSECT);
        } catch (Exception e2) {
        }
        // Rotates about the centre, then shifts back by half the content's own size: for a 400×800
        // view at 90 degrees that is translate(200, 400), rotate, translate(-400, -200), centring
        // the 800×400 content.
        canvas.translate(getWidth() / 2.0f, getHeight() / 2.0f);
        canvas.rotate((float) degrees);
        if (rotation.isSideways()) {
            canvas.translate(-getHeight() / 2.0f, -getWidth() / 2.0f);
        } else {
            canvas.translate(-getWidth() / 2.0f, -getHeight() / 2.0f);
        }
        // Kept so dispatchTouchEvent can undo this transform.
        parentMatrix = canvas.getMatrix();
        parentMatrix.invert(inverseMatrix);
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        if (AppHolder.getInstance().getRotation() == Rotation.ANGLE_0) {
            return super.dispatchTouchEvent(event);
        }
        // Map raw touch coordinates back through the inverse of the drawing rotation.
        float[] points = touchPoints;
        points[0] = event.getRawX();
        points[1] = event.getRawY();
        inverseMatrix.mapPoints(points);
        // The mapped point replaces the event's own location before it is dispatched to children.
        event.setLocation(points[0], points[1]);
        return super.dispatchTouchEvent(event);
    }

    public final View getContentView() {
        return contentView;
    }
}
