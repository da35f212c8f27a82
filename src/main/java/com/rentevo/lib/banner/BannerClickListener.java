/*
 * Click handler that reads the banner's margin on its anchored edge (bottom at position 1, top
 * otherwise) and picks one of two banner calls from it.
 */
package com.rentevo.lib.banner;

import android.view.View;
import android.widget.FrameLayout;

final class BannerClickListener implements View.OnClickListener
{
	private NewsAddressView banner;

	BannerClickListener(NewsAddressView banner)
	{
		this.banner = banner;
	}

	@Override
	public final void onClick(View view)
	{
		System.out.println("Click buttonNewsTxt");
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
		// A nonzero margin, such as the negative offset the hide listeners set, leads to
		// showIfBannersAvailable; a zero margin leads to postFlipRefresh.
		if (banner.position == 1)
		{
			if (params.bottomMargin != 0)
			{
				banner.showIfBannersAvailable();
			} else
			{
				banner.postFlipRefresh();
			}
		} else
		{
			if (params.topMargin != 0)
			{
				banner.showIfBannersAvailable();
			} else
			{
				banner.postFlipRefresh();
			}
		}
	}

}
