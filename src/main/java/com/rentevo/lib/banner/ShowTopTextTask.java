/*
 * Delayed task from TopHideListener that shows the banner button again after the top margin has
 * been moved.
 */
package com.rentevo.lib.banner;

import android.view.View;

final class ShowTopTextTask implements Runnable
{

	private TopHideListener topListener;

	ShowTopTextTask(TopHideListener listener)
	{
		this.topListener = listener;
	}

	@Override
	public final void run()
	{
		topListener.banner.bannerButton.setVisibility(View.VISIBLE);
	}

}
