/*
 * Adds the banner's flipper unless a view with id 565 is already under the banner, then raises the
 * close button above it.
 */
package com.rentevo.lib.banner;

final class AddFlipperTask implements Runnable
{

	private NewsAddressView banner;

	AddFlipperTask(NewsAddressView banner)
	{
		this.banner = banner;
	}

	@Override
	public final void run()
	{
		if (banner.findViewById(565) == null)
		{
			banner.addView(banner.flipper);
		}
		banner.closeButton.bringToFront();
	}
}
