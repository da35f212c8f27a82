/*
 * Holds two argument checks and a loader callback that saves a loaded bitmap in the owner's
 * checkedBitmap field and then calls onBitmapLoaded.
 */
package com.renbetix.sdk.ui;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.app.image.ImageLoadListener;

import org.base.check.MissingValueException;

public class CheckedBitmapCallback implements ImageLoadListener
{ 
	/**
	 * Returns the value unchanged so the check can be used inline; a null value raises
	 * MissingValueException with the given message.
	 */
	public static <T> T requireNonNull(String message, T value) {
		    if (value == null) {
		      throw new MissingValueException(message);
		    }
		    return value;
		  }
    
	/**
	 * A false expression raises IllegalArgumentException carrying the message.
	 */
	private static void checkArgument(String message, boolean expression) {
	    if (!expression) {
	      throw new IllegalArgumentException(message);
	    }
	  }
    
	private BannerImages owner;

	private CheckedBitmapCallback() {
		
	}
	
	CheckedBitmapCallback(BannerImages container) {
		this.owner = container;
	}

    @Override
    public final void onImageLoaded(Bitmap bitmap, Bundle parameters) {
        this.owner.checkedBitmap = bitmap;
        this.owner.onBitmapLoaded(bitmap);
    }
}
