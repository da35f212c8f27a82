/*
 * Base for banner views: a LinearLayout that paints a vertical gradient over the banner area, plus
 * a one-pixel row in topLineColor on the top edge and one in bottomLineColor on the bottom edge.
 * Subclasses supply preferredHeight through BannerView, which sets the painted height, and
 * setupContent to lay out their children.
 */
package com.renbetix.sdk.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;
import android.widget.LinearLayout;

public abstract class GradientLayout extends LinearLayout implements BannerView {

    /*
     * Constants.
     */
    private static final float lineWidthRatio = 0.1f;
    private static final int topLineColor = 0xFFF4F4F4;
    private static final int bottomLineColor = 0xFFCCCCCC;
    private static final int gradientStartColor = 0xFFE9E9E9;
    private static final int gradientEndColor = 0xFFDCDCDC;

    /*
     * UI components.
     */
    private RectF bounds;
    private Paint linePaint;
    private Paint gradientPaint;
    private RectF clipRect;

    /**
     * Protected and null by default; subclasses may assign it.
     */
    protected View.OnClickListener clickListener;

    public GradientLayout(Context context) {
        super(context);

        // create bounds; paints are created on first draw
        this.bounds = new RectF();
        this.linePaint = null;
        this.gradientPaint = null;

        // no clip rect
        this.clipRect = null;

        // no click listener by default
        this.clickListener = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // create and store size rect
        RectF rect = this.bounds;
        // The height comes from preferredHeight, not the measured view height, so the painted area
        // matches what the subclass reports.
        rect.set(0, 0, getWidth(), preferredHeight());

        drawGradient(canvas, rect);
        drawLines(canvas, rect);

    }

    private void drawGradient(Canvas canvas, RectF rect) {
        if (this.gradientPaint == null) {
            this.gradientPaint = new Paint();
            this.gradientPaint.setStyle(Paint.Style.FILL);
            this.gradientPaint.setAntiAlias(true);
        }
        // A new shader is made on each draw so the gradient follows the rect's current top and
        // bottom.
        this.gradientPaint.setShader(new LinearGradient(0, rect.top, 0, rect
                .bottom, gradientStartColor, gradientEndColor, Shader.TileMode.CLAMP));
        canvas.drawRect(rect, this.gradientPaint);
    }

    private void drawLines(Canvas canvas, RectF rect) {
        if (this.linePaint == null) {
            this.linePaint = new Paint();
            this.linePaint.setStyle(Paint.Style.FILL);
            this.linePaint.setAntiAlias(true);
        }
        this.linePaint.setColor(topLineColor);
        // Example: for a 220 px rect, the top line fills row 0 and the bottom line fills row 219,
        // both inside the rect.
        canvas.drawRect(rect.left, rect.top, rect.right, rect.top + 1,
                this.linePaint);
        this.linePaint.setColor(bottomLineColor);
        canvas.drawRect(rect.left, rect.bottom - 1, rect.right, rect.bottom,
                this.linePaint);
    }

    /**
     * Subclasses place and size their child views here.
     */
    protected abstract void setupContent();
}
