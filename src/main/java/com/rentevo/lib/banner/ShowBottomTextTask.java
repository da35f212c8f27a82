/*
 * Delayed task from BottomHideListener that shows the banner button again after the bottom margin
 * has been moved.
 */
package com.rentevo.lib.banner;

import android.view.View;

final class ShowBottomTextTask implements Runnable
{

	private BottomHideListener bottomListener;

	ShowBottomTextTask(BottomHideListener listener)
	{
		this.bottomListener = listener;
	}

	@Override
	public final void run()
	{
		bottomListener.banner.bannerButton.setVisibility(View.VISIBLE);
	}

}
