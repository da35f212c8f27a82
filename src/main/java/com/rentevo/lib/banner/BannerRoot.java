package com.rentevo.lib.banner;

import android.app.Activity;
import android.widget.FrameLayout;

/**
 * The overlay root of the banner layer: a full-screen frame over the game that holds the gift
 * button, the logo and the news slots.
 */
public final class BannerRoot extends FrameLayout {

	final BannerManager manager;

	public BannerRoot(BannerManager manager, Activity owner) {
		super(owner);
		this.manager = manager;
		setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}
}
