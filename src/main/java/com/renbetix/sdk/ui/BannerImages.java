package com.renbetix.sdk.ui;

import android.graphics.Bitmap;

/**
 * Holds the bitmaps that the image callbacks deliver. onBitmapLoaded is the hook a banner
 * overrides to redraw once a bitmap has arrived.
 */
class BannerImages {

	Bitmap featuredBitmap;
	Bitmap streamBitmap;
	Bitmap bannerBitmap;
	Bitmap iconBitmap;

	void onBitmapLoaded(Bitmap bitmap) {
	}
}
