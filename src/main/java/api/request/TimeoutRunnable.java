/*
 * Runs on the UI thread after a page-load timeout: closes every progress dialog and shows a short
 * toast with the timeOut string.
 */
package api.request;

import android.widget.Toast;

import app.device.ProgressDialogHelper;

final class TimeoutRunnable implements Runnable {
	
	private TimeoutThread timeoutThread;
	
	TimeoutRunnable(TimeoutThread timeoutThread) {
		this.timeoutThread = timeoutThread;
	}
	
	@Override
	public void run() {
		
		ProgressDialogHelper.dismissAll();
		Toast.makeText(timeoutThread.webClient.activity, SettingsLoader.getStringValue("timeOut"), Toast.LENGTH_SHORT).show();
	}    	
}
