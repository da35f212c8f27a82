/*
 * Runnable that calls refreshBanners on the flipper held by the banner's bannerView.
 */
package com.rentevo.lib.banner;

final class RefreshBannerTask implements Runnable
{

	private NewsAddressView banner;

	RefreshBannerTask(NewsAddressView banner)
	{
		this.banner = banner;
	}

	@Override
	public final void run()
	{
		banner.bannerView.flipper.refreshBanners();
	}
}
