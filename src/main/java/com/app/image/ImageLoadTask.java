/*
 * Loads one image off the main thread and hands it to the view and listener that asked for it. The
 * constructor puts a TaskDrawable pointing back to this task on the ImageView. doInBackground
 * calls loader.fetchBitmap with the URL and cache key. onPostExecute runs on the main thread: it
 * stores a non-null result in the loader's memory and disk caches, shows it only if the view still
 * carries this task, and then calls the listener. The view is held weakly, so a pending load does
 * not keep it alive.
 */
package com.app.image;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

final class ImageLoadTask extends AsyncTask{
	private final WeakReference imageViewRef;
	private ImageLoadListener listener;
	private String cacheKey, url;
	private Bundle extras;
	private ImageLoader loader;
	
	@Override
	protected final Object doInBackground(Object... params) {
		// The params array must be a String[], and its first element is the URL.
		url = ((String[])params)[0];
		return loader.fetchBitmap(url, cacheKey);
	}
	
	@Override
	protected final void onPostExecute(Object result) {
		Bitmap bitmap = (Bitmap)result;
		 // A cancelled task caches nothing, leaves the view alone and skips the listener.
		 if (isCancelled()) {
			return;
		}
     
		if(bitmap != null){
			// A caching failure is only printed, so the view and the listener still receive the
			// bitmap.
			try{
				loader.cacheBitmap(cacheKey, bitmap);
				loader.diskCache.put(cacheKey, bitmap);
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
		
		if (imageViewRef != null) {
            final ImageView imageView = (ImageView)imageViewRef.get();
            final ImageLoadTask bitmapDownloaderTask = ImageLoader.getCurrentTask(imageView);
            // Change bitmap only if this process is still associated with it
            if (this == bitmapDownloaderTask) {
                imageView.setImageBitmap(bitmap);
            }
        }
		
		if(listener != null){
			listener.onImageLoaded(bitmap, extras);
		}
	}

	public ImageLoadTask(ImageLoader loader,
			ImageView imageView, ImageLoadListener listener,
			String cacheKey, Bundle extras) {
		this.loader = loader;
		imageViewRef = new WeakReference(imageView);
		TaskDrawable d= new TaskDrawable(this); //Contruct task marker drawable
		if(imageView != null) imageView.setImageDrawable(d); //Set task marker drawable
        this.cacheKey = cacheKey;
        this.listener = listener;
        this.extras = extras;
	}
	
	private Bitmap loadBitmap(String ...params) {
		url = params[0];
		return loader.fetchBitmap(url, cacheKey);
	}
	
	private void deliverResult(Bitmap result) {
		Bitmap bitmap = result;
		 if (isCancelled()) {
			return;
		}
     
		if(bitmap != null){
			try{
				loader.cacheBitmap(cacheKey, bitmap);
				loader.diskCache.put(cacheKey, bitmap);
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
		
		if (imageViewRef != null) {
            final ImageView imageView = (ImageView)imageViewRef.get();
            final ImageLoadTask bitmapDownloaderTask = ImageLoader.getCurrentTask(imageView);
            // Change bitmap only if this process is still associated with it
            if (this == bitmapDownloaderTask) {
                imageView.setImageBitmap(bitmap);
            }
        }
		
		if(listener != null){
			listener.onImageLoaded(bitmap, extras);
		}
	}
}
