/*
 * Shows a short toast centred on the screen, using the activity stored in SdkFactory; showToast
 * posts it to the UI thread.
 */
package api.request;

import android.view.Gravity;
import android.widget.Toast;

final class ToastRunnable implements Runnable {

	private final String message;
	
	ToastRunnable(String message) {
		this.message = message;
	}
	
	@Override
	public final void run() {
		Toast toast = Toast.makeText(SdkFactory.activity, this.message, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

}
