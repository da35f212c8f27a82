/*
 * Counterpart of BottomHideListener for every position except 1. When the animation ends, it sets
 * the top margin to -120 dp in pixels. It then hides the banner if hasBannerToDisplay is false, or
 * shows the banner button after 500 ms.
 */
package com.rentevo.lib.banner;

import android.view.animation.Animation;
import android.widget.FrameLayout;

final class TopHideListener implements Animation.AnimationListener
{

	NewsAddressView banner;

	TopHideListener(NewsAddressView nv)
	{
		this.banner = nv;
	}

	@Override
	public final void onAnimationEnd(Animation animation)
	{
		if (banner.position != 1)
		{
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
			params.topMargin = NewsAddressView.dpToPx(-120.0F);
			banner.setLayoutParams(params);
			if (!banner.hasBannerToDisplay()) banner.hide();
			else
			{
				banner.uiHandler.postDelayed(new ShowTopTextTask(this), 500);
			}
		}
	}

	@Override
	public final void onAnimationRepeat(Animation animation)
	{
	}

	@Override
	public final void onAnimationStart(Animation animation)
	{
	}

}
