/*
 * Receives a loaded bitmap for a BannerImages owner, saves it in the owner's bannerBitmap field
 * and then notifies the owner.
 */
package com.renbetix.sdk.ui;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.app.image.ImageLoadListener;

final class BannerBitmapCallback implements ImageLoadListener {

    private BannerImages owner;

    BannerBitmapCallback(BannerImages container) {
        this.owner = container;
    }

    @Override
    public final void onImageLoaded(Bitmap bitmap, Bundle parameters) {
        // The field is set before the notification, so onBitmapLoaded can already read it.
        this.owner.bannerBitmap = bitmap;
        this.owner.onBitmapLoaded(bitmap);
    }

}
