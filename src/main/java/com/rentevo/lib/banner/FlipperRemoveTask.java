/*
 * Delayed task that removes the flipper child at the index captured when it was scheduled, then
 * stops flipping. The index is not rechecked when the task runs.
 */
package com.rentevo.lib.banner;

final class FlipperRemoveTask implements Runnable
{
	private FlipperAnimationListener listener;
	private final int childIndex;
	
	FlipperRemoveTask(FlipperAnimationListener listener, int childIndex)
    {
		this.listener = listener;
		this.childIndex = childIndex;
	}

	@Override
    public final void run() {
			
		listener.flipper.flipper.removeViewAt(childIndex);
		listener.flipper.flipper.stopFlipping();
	}
}
