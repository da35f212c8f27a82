/*
 * Adds handling for extra fingers on top of SingleTouchHandler. A finger after the first sends 101
 * on down and 100 on up with its pointer id, and every move sends 102 once for each finger. The
 * shared pointerCount is one less than the number of fingers down, or -1 when none are.
 */
package com.rentevo.nexus2.ui;

import android.view.MotionEvent;

class MultiTouchHandler extends SingleTouchHandler
{
	@Override
	public boolean handleTouch(MotionEvent event)
	{
		final int action = event.getAction();
		int fingerIndex, fingerID, tracks;

		switch (action & 0xFF)
		{
			case MotionEvent.ACTION_POINTER_DOWN : {
				if (MultiTouchHandler.pointerCount >= 0)
				{
					float x, y;

					// Bits 8 to 15 of the action give the index of the pointer that changed.
					fingerIndex = (action >> 8) & 0xFF;
					fingerID    = event.getPointerId(fingerIndex);
					MultiTouchHandler.pointerCount++;
					x = event.getX(fingerIndex);
					y = event.getY(fingerIndex);
					this.dispatcher.dispatchTouch(101, x, y, fingerID);
				}
				break;
			}
			case MotionEvent.ACTION_POINTER_UP : {
				float x, y;

				fingerIndex = (event.getAction() >> 8) & 0xFF;
				fingerID    = event.getPointerId(fingerIndex);
				x = event.getX(fingerIndex);
				y = event.getY(fingerIndex);
				MultiTouchHandler.pointerCount--;
				this.dispatcher.dispatchTouch(100, x, y, fingerID);
				break;
			}
			case MotionEvent.ACTION_MOVE : {
				tracks = event.getPointerId((event.getAction() >> 8) & 0xFF);
				if (MultiTouchHandler.pointerCount >= 0)
				{
					// The inclusive bound visits pointerCount + 1 pointers: with two fingers down,
					// pointerCount is 1, so indices 0 and 1 are sent.
					for (int i = 0; i <= MultiTouchHandler.pointerCount; ++i)
					{
						float x = event.getX(i);
						float y = event.getY(i);
						this.dispatcher.dispatchTouch(
								102, x, y, event.getPointerId(i));
					}
				}
				break;
			}
			case MotionEvent.ACTION_CANCEL :
				// Lets the next ACTION_DOWN start a touch again.
				MultiTouchHandler.pointerCount = -1;
				break;
		}

		// The base handler then sees the same event: ACTION_DOWN and ACTION_UP are handled only
		// there; on ACTION_UP it sends the one 100 and resets pointerCount to -1.
		return super.handleTouch(event);
	}

}
