/*
 * Handles the dialog button: request code 7 calls finishActivity with that code, while any other
 * code sets the Wi-Fi settings flag and opens the system Wi-Fi settings screen for a result.
 */
package com.rentevo.lib.downloader;

import android.content.DialogInterface;
import android.content.Intent;

final class WifiDialogClickListener implements DialogInterface.OnClickListener {
	
	private GvDownloaderActivity activity;
	private final int requestCode;
	WifiDialogClickListener(GvDownloaderActivity downloader, int requestCode){
		this.activity = downloader;
		this.requestCode = requestCode;
	}
	
	@Override
	public final void onClick(final DialogInterface dialogInterface, final int which) {
		if(requestCode== 7) {
			activity.finishActivity(requestCode);
		} else {
			GvDownloaderActivity.wifiSettingRequested = true;
			activity.startActivityForResult(new Intent("android.settings.WIFI_SETTINGS"),8282);
		}
	}
}
