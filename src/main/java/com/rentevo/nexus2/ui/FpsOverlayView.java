/*
 * Translucent overlay view that shows one status line held in fpsBuffer, drawn through
 * CanvasDrawer in onDraw.
 */
package com.rentevo.nexus2.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public final class FpsOverlayView extends View
{

	private FpsOverlayView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		fpsLabel = "fps: ";
		heapLabel = " | heap: ";
		separator = " / ";
		unit = "Kb";
		fpsBuffer = new StringBuffer();
		setBackgroundColor(0x55000000);
	}

	@Override
	protected final void onDraw(Canvas canvas)
	{
		CanvasDrawer.setCanvas(canvas);
		CanvasDrawer.drawDebugText(fpsBuffer.toString(), 12, 12, 12, 0xff00ffff, 4);
	}

	private void invalidateView()
	{
		postInvalidate();
	}

	/**
	 * Clears the buffer, so call this before appendHeap. It requests no redraw; invalidateView
	 * does that through postInvalidate.
	 */
	public final void setFPS(int value)
	{
		fpsBuffer.delete(0, fpsBuffer.length());
		fpsBuffer.append(fpsLabel).append(value);
	}

	/**
	 * Example: setFPS(30) then appendHeap(512,1024) gives "fps: 30 | heap: 512Kb / 1024Kb".
	 */
	private void appendHeap(int value1, int value2)
	{
		fpsBuffer.append(heapLabel).append(value1).append(unit).append(separator).append(value2).append(unit);
	}

	private String fpsLabel;
	private String heapLabel;
	private String separator;
	private String unit;
	private StringBuffer fpsBuffer;
}
