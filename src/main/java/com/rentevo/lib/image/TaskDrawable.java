/*
 * Placeholder drawable with no bitmap that an ImageView holds while a BitmapLoadTask runs; it
 * keeps the task weakly so the view can report which load it awaits.
 */
package com.rentevo.lib.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

public final class TaskDrawable extends BitmapDrawable {
	private final WeakReference<BitmapLoadTask> taskRef;
	
	public TaskDrawable( Resources res, Bitmap bitmap, BitmapLoadTask task) {
		super( res, (Bitmap)null);
		taskRef = new WeakReference<BitmapLoadTask>( task);
	}

	public final BitmapLoadTask getTask() {
		return taskRef.get();
	}

}
