/*
 * Consumes back-key presses on a progress dialog. When the dialog was marked cancelable, it
 * forwards each press to the owning activity if that activity implements BackPressListener.
 */
package app.device;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Controls button events for the currently open dialog box.
 */
final class DialogKeyListener implements DialogInterface.OnKeyListener {
	private final boolean _cancelable;
	private final Activity _activity;

	DialogKeyListener(boolean cancelable, Activity activity) {
		this._cancelable = cancelable;
		this._activity = activity;
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode,
			KeyEvent event) {

		/*
		 * BACK KEY PRESSED EVENT
		 */
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& KeyEvent.KEYCODE_BACK == keyCode) {

			if (this._cancelable) {
				if (this._activity instanceof BackPressListener) {
					final BackPressListener bpl = (BackPressListener) this._activity;
					bpl.onProgressBackPressed();
				}
			}

			// True consumes the back key's down event whether or not it was forwarded; every other
			// event, including the back key's up event, returns false.
			return true;
		}

		return false;
	}

}
