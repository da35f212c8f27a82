/*
 * Handler chosen for SDK 8 and up; it keeps MultiTouchHandler's handling unchanged.
 */
package com.rentevo.nexus2.ui;

import android.view.MotionEvent;

final class ModernTouchHandler extends MultiTouchHandler
{
	@Override
	public final boolean handleTouch(MotionEvent event)
	{
		return super.handleTouch(event); 
	}

}
