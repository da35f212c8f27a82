/*
 * Runnable that makes the banner visible when a handler runs it.
 */
package com.rentevo.lib.banner;

import android.view.View;

final class ShowBannerTask implements Runnable
{

	private NewsAddressView banner;

	ShowBannerTask(NewsAddressView banner)
	{
		this.banner = banner;
	}

	@Override
	public final void run()
	{
		banner.setVisibility(View.VISIBLE);
	}

}
