/*
 * Listener on the flipper's incoming fade. When the fade ends and a new full banner is showing, it
 * records that banner's impression and stores its bannerId under the host's addressId +
 * "lastBannerId". NewsBannerView.refreshBanners reads that key to resume with the next banner.
 */
package com.rentevo.lib.banner;

import android.view.View;
import android.view.animation.Animation;

import com.rentevo.lib.news.NewsManager2;

final class FlipAnimationListener implements Animation.AnimationListener {
	private NewsBannerView owner;

	FlipAnimationListener(NewsBannerView bannerView) {
		owner = bannerView;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		owner.flipper.getCurrentView();
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		View preView = owner.flipper.getCurrentView();
		if (preView != null) {
			if (((FullBannerImageView) preView).banner != null) {
				String bannerId = ((FullBannerImageView) preView).banner.bannerId;
				// Publishes the displayed child index through the static
				// NewsAddressView.instanceTotal field, which every instance shares.
				NewsAddressView.instanceTotal = owner.flipper.getDisplayedChild();

				if (preView instanceof FullBannerImageView) {
					((FullBannerImageView) preView).banner.recordImpression();
					NewsManager2.getInstance().saveString(owner.host.addressId + "lastBannerId", bannerId);
				}
			}
		}
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}
}
