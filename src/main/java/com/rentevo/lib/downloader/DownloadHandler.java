/*
 * Turns message codes into changes on the downloader activity: code 1 sets the progress bar and
 * percent text from arg1, code 2 shows the completion status and finishes, codes 3 and 8 are
 * passed to show, and code 99 shows a size-mismatch toast and finishes. Other codes are ignored.
 */
package com.rentevo.lib.downloader;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

import com.rentevo.lib.device.DeviceInfo2;

final class DownloadHandler extends Handler {
	
	private GvDownloaderActivity activity;
	
	DownloadHandler(GvDownloaderActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(final Message msg) {
		int state = msg.what;
		switch(state){
		case 1:
		{
			// arg1 is a percentage, e.g. 42 shows "42 %".
			int proRate = msg.arg1;
			activity.progressBar.setProgress(proRate);
			activity.percentText.setText(String.valueOf(proRate)  + " %");
			break;
		}
		case 2:
		{
			DeviceInfo2.log("|GvDownloadMessgeManager MSG_DOWNLOAD_COMPLETE " );
			activity.statusText.setText(activity.getStatPercentage( 2));
			
			activity.show(null);
			activity.finishActivity(2);
			return;
		}
		case 3 :
			activity.show(3);
			break;
		case 8 :
			activity.show(8);
			break;
		case 99:
		{
			Toast toast = Toast.makeText(activity,
					"!! DEVELOPER FAILURE !!\nFile size mismatched...!!!!",
					Toast.LENGTH_LONG);
			toast.setGravity(Gravity.TOP | Gravity.CENTER, 0, 150);
			toast.show();
			
			activity.finishActivity(state);
			return;
		}
		}
	}
}
