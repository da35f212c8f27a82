/*
 * A bitmap-less drawable that marks an ImageView with its current ImageLoadTask, held weakly so
 * the task can still be collected.
 */
package com.app.image;

import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

final class TaskDrawable extends BitmapDrawable {
	private final WeakReference<ImageLoadTask> taskRef;

    public TaskDrawable(ImageLoadTask task) {
        taskRef = new WeakReference<ImageLoadTask>(task);
    }

    public final ImageLoadTask getTask() {
        return taskRef.get();
    }
}
