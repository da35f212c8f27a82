/*
 * Saves a loaded bitmap in the owner's iconBitmap field, then calls the owner's onBitmapLoaded so
 * it can react with the field already set.
 */
package com.renbetix.sdk.ui;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.app.image.ImageLoadListener;

public class IconBitmapCallback implements ImageLoadListener
{ 
	private BannerImages owner;

	IconBitmapCallback(BannerImages container) {
		this.owner = container;
	}

	public IconBitmapCallback() {
	}

    @Override
    public final void onImageLoaded(Bitmap bitmap, Bundle parameters) {
        this.owner.iconBitmap = bitmap;
        this.owner.onBitmapLoaded(bitmap);
    }

}
