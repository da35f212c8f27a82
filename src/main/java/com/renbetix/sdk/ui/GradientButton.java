/*
 * A bold, centered button whose text size, shadow and padding are scaled by screen density. init
 * sets the text properties and builds the paints, paths and bounds, then installs a
 * GradientBackground that is given the button. updateGradients rebuilds two vertical gradients,
 * the second with the colors in reverse order, and does so only when the height differs from the
 * one cached in lastHeight.
 */
package com.renbetix.sdk.ui;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;

public final class GradientButton extends Button {

	/**
	 * Text size is in sp; the shadow offset and radius below are dp values multiplied by density
	 * in init.
	 */
	private static final float textSizeSp = 13.0f;
	private static final float shadowOffset = 6.0f;
	private static final float shadowRadius = 1.0f;
	private static final int strokeColor = 0xFFBB6400;
	private static final int startColor = 0xFFFEC22A;
	private static final int midColor = 0xFFFEA200;
	private static final int endColor = 0xFFFE8400;
	private static final int shadowColor = 0xFF004B73;
	private static final int highlightColor = 0xFFFFFFFF;
	private static final int textColor = 0xFFFFFFFF;

	/**
	 * These fields are package-private, so other classes in this package can reach them.
	 */
	Paint strokePaint;
	Paint fillPaint;
	Shader topGradient;
	Shader bottomGradient;
	Path strokePath;
	Path fillPath;
	Path clipPath;
	RectF bounds;
	int lastHeight;

	private GradientButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.init(context);
	}

	private GradientButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init(context);
	}

	public GradientButton(Context context) {
		super(context);
		this.init(context);
	}

	private void init(Context context) {
		// calculate scale
		float scale = context.getResources().getDisplayMetrics().density;

		// set properties
		this.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
		// At density 2 the shadow radius is 2 px and both the x and y offsets are 12 px.
		this.setShadowLayer(scale * shadowRadius, scale * shadowOffset, shadowOffset
				* scale, shadowColor);
		this.setTypeface(null, Typeface.BOLD);
		this.setTextColor(textColor);
		this.setClickable(true);
		this.setGravity(Gravity.CENTER);
		// Horizontal padding is 12 dp and vertical padding 5 dp; at density 1.5 this gives 18 px
		// and Math.round(7.5f) = 8 px.
		this.setPadding(Math.round(12.0f * scale), Math.round(5.0f * scale),
				Math.round(12.0f * scale), Math.round(5.0f * scale));

		// create instances
		this.fillPath = new Path();
		this.strokePath = new Path();
		this.clipPath = new Path();
		this.bounds = new RectF();
		this.strokePaint = new Paint();
		this.strokePaint.setStyle(Paint.Style.STROKE);
		this.strokePaint.setColor(strokeColor);
		this.strokePaint.setAntiAlias(true);
		// Heights are never negative, so -1 makes the first updateGradients call always build the
		// gradients.
		this.lastHeight = -1;

		// create paint
		this.fillPaint = new Paint();
		this.fillPaint.setStyle(Paint.Style.FILL);
		this.fillPaint.setAntiAlias(true);

		// set background
		this.setBackgroundDrawable(new GradientBackground(this));
	}

	private void updateGradients() {

		int height = this.getHeight();
		// Unchanged height skips the rebuild, so new LinearGradient objects are allocated only
		// after a resize.
		if (height == this.lastHeight)
			return;

		this.lastHeight = height;

		int[] colors = { startColor, midColor, endColor };
		this.topGradient = new LinearGradient(0, 0, 0, this.getHeight(), colors,
				null, Shader.TileMode.CLAMP);

		// Same three colors in reverse order, over the same 0 to height span as topGradient.
		int[] colors2 = { endColor, midColor, startColor };
		this.bottomGradient = new LinearGradient(0, 0, 0, this.getHeight(),
				colors2, null, Shader.TileMode.CLAMP);
	}
}
