/*
 * On a click in a dialog with request code 0, prepares and starts a download unless a download
 * task already exists; other request codes do nothing.
 */
package com.rentevo.lib.downloader;

import android.content.DialogInterface;

final class RetryDialogClickListener implements DialogInterface.OnClickListener {
	
	private GvDownloaderActivity activity;
	private final int requestCode;
	RetryDialogClickListener(GvDownloaderActivity dl, int requestCode) {
		this.activity = dl;
		this.requestCode = requestCode;
	}
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {

		
		if(requestCode == 0 )
		{
			if(activity.downloadTask==null){
				activity.prepareDownload();
				activity.startDownload();
			}
			return;
		}
	}
}
