/*
 * Handles the primary finger only. ACTION_DOWN sends 101 and sets the shared pointerCount to 0,
 * but only when pointerCount is -1. ACTION_UP always sends 100 and sets pointerCount back to -1;
 * both use pointer id 0. Every event returns true.
 */
package com.rentevo.nexus2.ui;

import android.view.MotionEvent;

class SingleTouchHandler extends TouchHandler
{
	private static float getX(MotionEvent event)
	{
		return event.getX();
	}

	private static float getY(MotionEvent event)
	{
		return event.getY();
	}

	@Override
	public boolean handleTouch(MotionEvent event)
	{
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN : {
				float x = SingleTouchHandler.getX(event);
				float y = SingleTouchHandler.getY(event);

				if (pointerCount == -1)
				{
					pointerCount = 0;
					this.dispatcher.dispatchTouch(101, x, y, 0);
				}

				break;
			}
			case MotionEvent.ACTION_UP : {
				float x = SingleTouchHandler.getX(event);
				float y = SingleTouchHandler.getY(event);

				pointerCount = -1;
				this.dispatcher.dispatchTouch(100, x, y, 0);

				break;
			}
		}

		return true;
	}

}
