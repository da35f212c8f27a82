/*
 * Runnable that starts slideOut at position 1 and slideIn otherwise. With layout type 2 it also
 * stops the flipper and rearms the redisplay timer from bannerAddress.redisplayRate.
 */
package com.rentevo.lib.banner;

final class CloseBannerTask implements Runnable
{

	private NewsAddressView banner;

	CloseBannerTask(NewsAddressView banner)
	{
		this.banner = banner;

	}

	@Override
	public final void run()
	{
		banner.getLayoutParams();

		if (banner.position == 1)
		{
			banner.startAnimation(banner.slideOut);
		}
		else
		{
			banner.startAnimation(banner.slideIn);
		}

		if (banner.layoutType == 2)
		{
			banner.flipper.stopFlipping();
			banner.setRedisplayTimer(banner.bannerAddress.redisplayRate);
		}

		System.out.println("closeNewsBanner");
	}
}
