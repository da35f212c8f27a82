/*
 * Measures each entry by its bitmap's row bytes times its height, so the size limit set by
 * BitmapLoadTask counts bytes rather than entries.
 */
package com.rentevo.lib.image;

import android.graphics.Bitmap;

final class BitmapLruCache extends LruMemoryCache<String, Bitmap> {

	private BitmapLoadTask task;
	
	BitmapLruCache(BitmapLoadTask task, int maxSize) {
		super(maxSize);
	}

	@Override
	protected final int sizeOf2(String key, Bitmap value) {
		return bitmapByteCount(value);
	}

    private static int bitmapByteCount(Bitmap bitmap) {
        return bitmap.getRowBytes() * bitmap.getHeight();
    }
}
