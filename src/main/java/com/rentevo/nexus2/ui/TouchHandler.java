/*
 * Base of the touch handlers. create parses Build.VERSION.SDK and picks SingleTouchHandler below
 * 5, MultiTouchHandler for 5 to 7 and ModernTouchHandler from 8 up. All handlers share the static
 * pointerCount, which is -1 when no finger is down.
 */
package com.rentevo.nexus2.ui;

import android.os.Build;
import android.view.MotionEvent;

public abstract class TouchHandler
{
	private static final int NO_POINTER = -1;

	static int pointerCount = -1;
	TouchDispatcher dispatcher;

	public static TouchHandler create(final TouchDispatcher dispatcher)
	{
		TouchHandler handler;

		final int sdk = Integer.parseInt(Build.VERSION.SDK);

		if (sdk < 5)
			handler = new SingleTouchHandler();
		else if (sdk < 8)
			handler = new MultiTouchHandler();
		else
			handler = new ModernTouchHandler();

		handler.dispatcher = dispatcher;
		return handler;
	}

	public abstract boolean handleTouch(MotionEvent event);

}
