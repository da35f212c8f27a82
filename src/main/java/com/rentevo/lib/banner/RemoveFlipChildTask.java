/*
 * Runnable scheduled by FlipOutListener that removes the flipper child at the index fixed when it
 * was scheduled, then stops flipping.
 */
package com.rentevo.lib.banner;

final class RemoveFlipChildTask implements Runnable
{

	private FlipOutListener flipListener;
	private final int index;

	RemoveFlipChildTask(FlipOutListener flipListenr, int index)
	{
		this.flipListener = flipListenr;
		this.index = index;
	}

	@Override
	public final void run()
	{
		flipListener.banner.flipper.removeViewAt(index);
		flipListener.banner.flipper.stopFlipping();
	}
}
