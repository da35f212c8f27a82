/*
 * Animation listener that acts only at position 1. When the animation ends, it moves the banner
 * past its bottom edge with a margin of -120 dp in pixels. It then hides the banner if
 * hasBannerToDisplay is false, or shows the banner button again after 500 ms.
 */
package com.rentevo.lib.banner;

import android.view.animation.Animation;
import android.widget.FrameLayout;

final class BottomHideListener implements Animation.AnimationListener
{

	NewsAddressView banner;

	BottomHideListener(NewsAddressView nv)
	{
		this.banner = nv;
	}

	@Override
	public final void onAnimationEnd(Animation animation)
	{
		if (banner.position == 1)
		{
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
			params.bottomMargin = NewsAddressView.dpToPx(-120.0F);
			banner.setLayoutParams(params);
			if (!banner.hasBannerToDisplay()) banner.hide();
			else
			{
				banner.uiHandler.postDelayed(new ShowBottomTextTask(this), 500);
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
