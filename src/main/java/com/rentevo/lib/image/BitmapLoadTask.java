/*
 * Loads images from URLs into ImageViews with AsyncTask, using a static byte-sized LRU cache
 * shared by all tasks. displayImage marks the view with a TaskDrawable that points to the new
 * task. The task then takes the image from the cache or downloads it, and onPostExecute sets the
 * bitmap only if the view still points to this same task, so a view reused for another URL keeps
 * its newest image.
 */
package com.rentevo.lib.image;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;

public final class BitmapLoadTask extends AsyncTask<String, Void, Bitmap>{

	private final WeakReference<ImageView> imageViewRef;
	private static LruMemoryCache<String, Bitmap> memoryCache = null;
	/**
	 * Set when the background work starts; displayImage compares it to decide whether a running
	 * task is for the same image.
	 */
	private String url 							= "";

	private BitmapLoadTask(ImageView imageView){
		// The first task builds the cache, and every later task reuses it.
		if(memoryCache == null){

			int memClass 				= ((ActivityManager)imageView.getContext()
												.getSystemService(Context.ACTIVITY_SERVICE))
												.getMemoryClass();
			// A third of the app's memory class, in bytes: a memory class of 48 gives
			// 1024*1024*48/3 = 16,777,216.
			int cacheSize 				= 1024 * 1024 * memClass / 3;
			memoryCache 				= new BitmapLruCache(this, cacheSize);
		}
		imageViewRef = new WeakReference<ImageView>( imageView);
	}

	private Bitmap downloadBitmap(String... params) {
		Bitmap bitmap	= null;
		try{

			// make sure this task corresponds with the  current image.
			url = params[0];

			// lookup in cache
			bitmap = lookupCache( url);

			// On a miss the image is downloaded and decoded; data that cannot be decoded yields
			// null and is not cached.
			if( bitmap == null){
				InputStream in = new URL( url).openStream();
				try {
					bitmap = BitmapFactory.decodeStream( in);
				} finally {
					in.close();
				}

				// Cache it.
				if (bitmap != null && null == lookupCache( url) && null == lookupCache( url))
					memoryCache.put( url, bitmap);
			}

		}catch( IOException e){
			bitmap = null;
		}

		return bitmap;
	}

	@Override
	protected final Bitmap doInBackground(String... params){	return downloadBitmap( params);}

	@Override
	protected final void onPostExecute(Bitmap bitmap) {
		displayBitmap( bitmap);
	}

	private void displayBitmap( Bitmap bitmap ) {

		// if cancelled, bitmap must be null.
		if( isCancelled()) bitmap = null;

		// The weak reference may have been cleared; getTaskForView then returns null, which never
		// equals this.
		if( imageViewRef != null && bitmap != null) {

			final ImageView imageView = imageViewRef.get();

			if(this == getTaskForView( imageView)) {
				if( imageView != null)
					imageView.setImageBitmap( bitmap);
			}
		}
	}

	/**
	 * Lookup from cache.
	 * @param url
	 * @return bitmap of cache if exists. null if does not exist.
	 */
	private Bitmap getCachedBitmap( String url) {
		return lookupCache( url);
	}

	/**
	 * Store bitmap to cache if absent.
	 * @param key
	 * @param value
	 */
	private void cacheBitmap( final String key, final Bitmap value) {
		if (null == lookupCache( key) && null == lookupCache( key)) 
			memoryCache.put( key, value);
	}

	/**
	 * Store bitmap to cache if absent.
	 * @param key
	 * @param value
	 */
	private void cacheIfAbsent( final String key, final Bitmap value) {
		if (null == lookupCache( key)) memoryCache.put( key, value);
	}

	/**
	 * LruMemoryCache.get also moves a found entry to the recently used end, so images that are
	 * looked up often are evicted last.
	 */
	private static android.graphics.Bitmap lookupCache( final String key) {
		return memoryCache.get( key);
	}



	private static BitmapLoadTask getTaskForView( ImageView imageView) {
		if( imageView != null) {

			final Drawable drawable = imageView.getDrawable();
			// Any other drawable means no load is pending for this view.
			if( drawable instanceof TaskDrawable) {
				final TaskDrawable downloadedDrawable   = (TaskDrawable) drawable;
				return downloadedDrawable.getTask();
			}
		}
		return null;
	}

	private static boolean cancelPotentialDownload( String url, ImageView imageView) {

		// true tells the caller to start a load, either because there is no task or because the
		// task for another URL was just cancelled; false means the same URL is already loading.
		boolean res = true;

		BitmapLoadTask task = getTaskForView( imageView);

		if( task != null) {

			// URL is different, so needs to be replaced.
			if( !task.url.equals( url)) {
				task.cancel( true);
				task = null;
			}
			
			// no replace.
			else res = false;
		} else res = true;

		return res;
	}

	private static void displayImage( Context context, String url, ImageView imageView) {

		boolean downloadNeeded = false;

		BitmapLoadTask task = getTaskForView( imageView);
		if( task != null) {

			// need to replace the task.
			if( !task.url.equals( url)) {
				task.cancel( true);
				task = null;
				downloadNeeded = true;
			}

			// same URL is already loading.
			else downloadNeeded = false;
		} else downloadNeeded = true;

		// The new placeholder links the view to the new task before execute, so an older task's
		// result is ignored when it finishes.
		if (downloadNeeded) {
			task = new BitmapLoadTask( imageView);
			final TaskDrawable downloadedDrawable = new TaskDrawable( context.getResources(), null, task);
			imageView.setImageDrawable( downloadedDrawable);
			task.execute( url);
		}
	}
}
