/*
 * Static 2D drawing helpers over one shared Canvas, which setCanvas supplies and every drawing
 * call uses. Shapes and bitmaps share one Paint that each helper sets up and, in most of them,
 * resets after drawing, so settings do not carry into the next call. Text has its own Paint, whose
 * settings persist. Bitmap positions follow bit-flag anchors that shift the draw point by the
 * image size, and dashed lines use a path effect chosen beforehand with the dash setters.
 */
package com.rentevo.nexus2.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.rentevo.nexus2.GameActivity;

import java.io.InputStream;

public final class CanvasDrawer
{

	/**
	 * This constructor is the only place that creates paint, rect and rectF and sets instance. The
	 * shape and bitmap helpers use these fields, so an instance must exist before those helpers
	 * run.
	 */
	private CanvasDrawer()
	{
		instance = this;
		CanvasDrawer.paint = new Paint();
		rect = new Rect();
		rectF = new RectF();
	}

	private static void setOrigin(int x, int y)
	{
		originX = x;
		originY = y;
		int x1 = 0;
		int y1 = 0;
		x1 += originX;
		y1 += originY;
	}

	private static CanvasDrawer getInstance()
	{
		return instance;
	}

	public static void setCanvas(Canvas c)
	{
		canvas = c;
	}

	private static void drawBitmap(Bitmap img, int x, int y, int anchor)
	{
		// Anchor 0 means top-left, and LEFT or TOP needs no shift. HCENTER is checked before
		// RIGHT, so it wins when both are set. Example: a 40x20 image at (100,50) with anchor 33
		// (HCENTER|BOTTOM) is drawn from (80,30).
		if (anchor == 0) {
			anchor = ALIGN_TOP | ALIGN_LEFT;
		}
		int w = img.getWidth();
		int h = img.getHeight();
		if ((anchor & ALIGN_HCENTER) != 0)
		{
			x -= w / 2;
		}
		else if ((anchor & ALIGN_RIGHT) != 0)
		{
			x -= w;
		}

		if ((anchor & ALIGN_VCENTER) != 0)
		{
			y -= h / 2;
		}
		else if ((anchor & ALIGN_BOTTOM) != 0)
		{
			y -= h;
		}

		canvas.drawBitmap(img, x, y, paint);
	}

	private static void drawBitmapFiltered(Bitmap img, int x, int y, int anchor, ColorFilter colorfilter, MaskFilter maskfilter, int alpha)
	{
		// Filters, anti-aliasing and alpha go on the shared paint for this draw only. The reset
		// afterwards returns the paint to its defaults, so later draws are not tinted or faded.
		paint.setColorFilter(colorfilter);
		paint.setMaskFilter(maskfilter);
		paint.setAntiAlias(true);

		if (anchor == 0) {
			anchor = ALIGN_TOP | ALIGN_LEFT;
		}
		int w = img.getWidth();
		int h = img.getHeight();
		if ((anchor & ALIGN_HCENTER) != 0)
		{
			x -= w / 2;
		}
		else if ((anchor & ALIGN_RIGHT) != 0)
		{
			x -= w;
		}

		if ((anchor & ALIGN_VCENTER) != 0)
		{
			y -= h / 2;
		}
		else if ((anchor & ALIGN_BOTTOM) != 0)
		{
			y -= h;
		}

		paint.setAlpha(alpha);
		canvas.drawBitmap(img, x, y, paint);

		paint.reset();

		paint.reset();

	}

	private static void drawBitmapAlpha(Bitmap img, int x, int y, int anchor, int alpha)
	{
		if (anchor == 0) {
			anchor = ALIGN_TOP | ALIGN_LEFT;
		}

		int w = img.getWidth();
		int h = img.getHeight();
		if ((anchor & ALIGN_HCENTER) != 0)
		{
			x -= w / 2;
		}
		else if ((anchor & ALIGN_RIGHT) != 0)
		{
			x -= w;
		}

		if ((anchor & ALIGN_VCENTER) != 0)
		{
			y -= h / 2;
		}
		else if ((anchor & ALIGN_BOTTOM) != 0)
		{
			y -= h;
		}

		// Alpha runs from 0 to 255. The reset after drawing also clears any width or alpha set by
		// setStrokeWidth or setAlpha.
		paint.setAlpha(alpha);
		canvas.drawBitmap(img, x, y, paint);
		paint.reset();
	}

	private static int getClipLeft()
	{
		return canvas.getClipBounds().left;
	}

	private static int getClipTop()
	{
		return canvas.getClipBounds().top;
	}

	private static int getClipWidth()
	{
		Rect r = canvas.getClipBounds();
		return r.right - r.left;
	}

	private static int getClipHeight()
	{
		Rect r = canvas.getClipBounds();
		return r.bottom - r.top;
	}

	private static void clipIntersect(int x, int y, int width, int height)
	{
		// Width and height become the right and bottom edges. INTERSECT only shrinks the current
		// clip, so use saveState before and restoreState after to widen it again.
		canvas.clipRect(x, y, x + width, y + height, android.graphics.Region.Op.INTERSECT);
	}

	private static void clipReplace(int x, int y, int width, int height)
	{
		// REPLACE sets the clip to this rectangle outright instead of narrowing the current one.
		canvas.clipRect(x, y, x + width, y + height, android.graphics.Region.Op.REPLACE);
	}

	private static void strokeRect(int x, int y, int width, int height, int color)
	{
		paint.setStyle(android.graphics.Paint.Style.STROKE);
		paint.setColor(color);
		// rect is reused across calls so no object is allocated per draw. The reset afterwards
		// clears style and colour for the next helper.
		rect.set(x, y, x + width, y + height);
		canvas.drawRect(rect, paint);
		paint.reset();
	}

	private static void fillRect(int x, int y, int width, int height, int color)
	{
		paint.setStyle(android.graphics.Paint.Style.FILL);
		paint.setColor(color);
		rect.set(x, y, x + width, y + height);
		canvas.drawRect(rect, paint);
		paint.reset();
	}

	private static void drawDashedLine(int x1, int y1, int x2, int y2, int color)
	{
		// dashEffect comes from setDashMode, setDashSimple or setDashPattern; when it is null, the
		// line is drawn solid.
		paint.setPathEffect(dashEffect);
		paint.setColor(color);
		paint.setStyle(android.graphics.Paint.Style.STROKE);
		canvas.drawLine(x1, y1, x2, y2, paint);
		paint.reset();
	}

	private static void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle, int color)
	{
		paint.setStyle(android.graphics.Paint.Style.FILL);
		paint.setColor(color);
		rectF.set(x, y, x + width, y + height);
		// Passing true joins the arc ends to the oval's centre, which gives a filled wedge. Angles
		// are in degrees, clockwise from the positive x axis.
		canvas.drawArc(rectF, startAngle, arcAngle, true, paint);
		paint.reset();
	}

	private static void strokeArc(int x, int y, int width, int height, int startAngle, int arcAngle, int color)
	{
		paint.setStyle(android.graphics.Paint.Style.STROKE);
		paint.setColor(color);
		rectF.set(x, y, x + width, y + height);
		// Passing false draws only the curved edge, with no lines to the centre.
		canvas.drawArc(rectF, startAngle, arcAngle, false, paint);
		paint.reset();
	}

	private static void strokeRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight, int color)
	{
		paint.setStyle(android.graphics.Paint.Style.STROKE);
		paint.setColor(color);
		rectF.set(x, y, x + width, y + height);
		canvas.drawRoundRect(rectF, arcWidth, arcHeight, paint);
		paint.reset();
	}

	private static void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight, int color)
	{
		paint.setStyle(android.graphics.Paint.Style.FILL);
		paint.setColor(color);
		rectF.set(x, y, x + width, y + height);
		canvas.drawRoundRect(rectF, arcWidth, arcHeight, paint);
		paint.reset();
	}

	/**
	 * Draws with the caller's paint, because the parameter hides the static field. No reset
	 * follows, so that paint keeps the FILL style and this colour.
	 */
	private static void fillRoundRectWith(int x, int y, int width, int height, int arcWidth, int arcHeight, int color, Paint paint)
	{
		paint.setStyle(android.graphics.Paint.Style.FILL);
		paint.setColor(color);
		rectF.set(x, y, x + width, y + height);
		canvas.drawRoundRect(rectF, arcWidth, arcHeight, paint);
	}

	private static void translateOrigin(int x, int y)
	{
		// Translation adds up on the canvas matrix; bracket it with saveState and restoreState to
		// undo it.
		canvas.translate(x, y);
	}

	/**
	 * Mode 0 is solid, 1 is equal 5-pixel dashes and gaps, and 2 is a 10 dash, 5 gap, 5 dot, 5 gap
	 * cycle. Any other value leaves both fields unchanged.
	 */
	private static void setDashMode(int mode)
	{
		if (mode == 0)
		{
			dashMode = 0;
			dashEffect = null;
		}
		else if (mode == 1)
		{
			dashMode = 1;
			float dash[] = {5F, 5F};
			dashEffect = new DashPathEffect(dash, 0.0F);
		}
		else if (mode == 2)
		{
			dashMode = 2;
			float dash[] = {10F, 5F, 5F, 5F};
			dashEffect = new DashPathEffect(dash, 0.0F);
		}
	}

	private static int getDashMode()
	{
		return dashMode;
	}

	private static void resetDashMode()
	{
		dashMode = 0;
		dashEffect = null;
	}

	private static void setDashSimple(int dashlen, int spclen)
	{
		// Custom lengths still report mode 1, so getDashMode tells the kind of style, not the
		// exact lengths.
		dashMode = 1;
		float dash[] = {(float)dashlen, (float)spclen};
		dashEffect = new DashPathEffect(dash, 0.0F);
	}

	private static void setDashPattern(float pattern[], int len)
	{
		dashMode = 2;
		// DashPathEffect needs pattern to hold at least two on/off lengths.
		dashEffect = new DashPathEffect(pattern, 0.0F);
	}

	private static void setStrokeWidth(int width)
	{
		paint.setStrokeWidth(width);
	}

	private static int getStrokeWidth()
	{
		// The float width is truncated, so a width of 1.5 reads back as 1.
		return (int)paint.getStrokeWidth();
	}

	private static void setAlpha(int alpha)
	{
		// The alpha holds only until the next helper that calls paint.reset.
		paint.setAlpha(alpha);
	}

	private static void saveState()
	{
		canvas.save();
	}

	private static void restoreState()
	{
		canvas.restore();
	}

	private static void drawBitmapRotated(Bitmap img, int x, int y, int degrees)
	{
		canvas.save();
		// The pivot is the bitmap centre: a 64x32 image at (10,10) turns about (42,26). The save
		// and restore keep the rotation from affecting later draws.
		canvas.rotate(degrees, x + img.getWidth() / 2, y + img.getHeight() / 2);
		canvas.drawBitmap(img, x, y, paint);
		canvas.restore();
	}

	private static void drawBitmapScaled(Bitmap img, int x, int y, float sx, float sy, int anchor)
	{
		if (anchor == 0)
		{
			anchor = ALIGN_TOP | ALIGN_LEFT;
		}

		int w = img.getWidth();
		int h = img.getHeight();
		if ((anchor & ALIGN_HCENTER) != 0)
		{
			// Anchor offsets use the scaled sizes. A 100x40 image at scale 0.5 with
			// HCENTER|VCENTER at (200,100) moves to (175,90).
			x = (int)((float)x - sx * (float)w / 2.0F);
		}
		else if ((anchor & ALIGN_RIGHT) != 0)
		{
			x = (int)((float)x - sx * (float)w);
		}

		if ((anchor & ALIGN_VCENTER) != 0)
		{
			y = (int)((float)y - sy * (float)h / 2.0F);
		}
		else if ((anchor & ALIGN_BOTTOM) != 0)
		{
			y = (int)((float)y - sy * (float)h);
		}

		canvas.save();
		// Scaling about the adjusted corner keeps that corner fixed, so the example draws 50x20
		// from (175,90), centred on (200,100). The null paint means alpha and filters on the
		// shared paint do not apply.
		canvas.scale(sx, sy, x, y);
		canvas.drawBitmap(img, x, y, null);
		canvas.restore();
	}

	private static void setTypeface(Typeface typeface)
	{
		CanvasDrawer.typeface = typeface;
	}

	public static void drawDebugText(String txt, int x, int y, int anchor, int color, int size)
	{
		// Colour, alignment, size and position are fixed here (cyan, left, 12 px, at 12,12). Only
		// txt and the current typeface change the output.
		textPaint.setColor(0xff00ffff);
		textPaint.setTextAlign(android.graphics.Paint.Align.LEFT);
		textPaint.setTypeface(typeface);
		textPaint.setTextSize(12F);
		canvas.drawText(txt, 12F, 12F, textPaint);
	}

	private static void drawText(char buf[], int x, int y, int startPos, int length, int size, int color, int anchor)
	{
		// textPaint is never reset, so if anchor has no horizontal bit, the alignment from the
		// previous call stays. HCENTER wins over LEFT, and LEFT wins over RIGHT.
		textPaint.setColor(color);
		if ((anchor & ALIGN_HCENTER) != 0)
		{
			textPaint.setTextAlign(android.graphics.Paint.Align.CENTER);
		}
		else if ((anchor & ALIGN_LEFT) != 0)
		{
			textPaint.setTextAlign(android.graphics.Paint.Align.LEFT);
		}
		else if ((anchor & ALIGN_RIGHT) != 0)
		{
			textPaint.setTextAlign(android.graphics.Paint.Align.RIGHT);
		}

		// y is the text baseline. VCENTER lowers it by half the size: size 20 at y 100 draws on
		// baseline 110.
		if ((anchor & ALIGN_VCENTER) != 0)
		{
			y += size / 2;
		}
		textPaint.setTypeface(typeface);
		textPaint.setTextSize(size);
		canvas.drawText(buf, startPos, length, x, y, textPaint);
	}

	private static Bitmap loadBitmap(String url)
	{
		Bitmap image = null;
		try
		{
			// Paths are looked up in the app's assets, which take no leading slash, so
			// "/img/a.png" opens "img/a.png". Any exception, including a missing file, leaves the
			// result null, as does a stream that BitmapFactory cannot decode.
			url = stripLeadingSlash(url);
			InputStream stream = GameActivity.myActivity.getAssets().open(stripLeadingSlash(url));
			image = BitmapFactory.decodeStream(stream);
			stream.close();
		}
		catch (Exception exception)
		{
		}
		return image;
	}

	private static String stripLeadingSlash(String str)
	{
		// An empty string makes substring(0, 1) throw; inside loadBitmap, the catch turns that
		// into a null bitmap.
		if (str.substring(0, 1).equals("/"))
		{
			str = str.substring(1, str.length());
		}
		return str;
	}

	private static CanvasDrawer instance;
	/**
	 * Target of every draw. setCanvas must set it before any drawing, for example in a view's
	 * onDraw.
	 */
	private static Canvas canvas;
	/**
	 * Shared by the shape and bitmap helpers; most of them reset it after use.
	 */
	private static Paint paint;
	private static Rect rect;
	private static RectF rectF;
	private static int originX;
	private static int originY;
	private static int zeroFlag;
	private static int dashMode;
	/**
	 * Null means solid lines; only drawDashedLine reads this field.
	 */
	private static PathEffect dashEffect;
	/**
	 * Kept apart from paint, so text settings survive paint.reset and shape settings do not change
	 * text.
	 */
	private static Paint textPaint = new Paint();
	private static Typeface typeface;
	/**
	 * Anchor bit flags, combined with OR.
	 */
	private static int ALIGN_HCENTER = 1;
	private static int ALIGN_VCENTER = 2;
	private static int ALIGN_LEFT = 4;
	private static int ALIGN_RIGHT = 8;
	private static int ALIGN_TOP = 16;
	private static int ALIGN_BOTTOM = 32;
	private static int FILL_MODE = 1;
	private static int STROKE_MODE = 2;
	private static int scratchA;
	private static int scratchB;

	static 
	{
		// Text uses the platform's default typeface until setTypeface changes it.
		typeface = Typeface.DEFAULT;
	}
}
