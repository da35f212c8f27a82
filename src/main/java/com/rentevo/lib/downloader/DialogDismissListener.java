/*
 * When a dialog with request code 0 is dismissed and no stop has been requested, prepares and
 * starts a download on the activity unless a download task already exists.
 */
package com.rentevo.lib.downloader;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnDismissListener {
	
	private GvDownloaderActivity activity;
	private final int requestCode;

	DialogDismissListener(GvDownloaderActivity activity, int requestCode){
		this.activity = activity;
		this.requestCode = requestCode;
	}
	
	@Override
	public final void onDismiss(final DialogInterface dialog) {
		if(requestCode == 0 ){
			if(!GvDownloaderActivity.stopRequested){
				if(activity.downloadTask==null){
					activity.prepareDownload();
					activity.startDownload();
				}
			}	
		}
	}
}
