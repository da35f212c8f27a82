/*
 * Click handler that launches the popup's callback intent and then closes the popup, in that
 * order.
 */
package com.rentevo.lib.notification;

import android.view.View;

public final class ActionClickListener implements View.OnClickListener {

	private PushPopupActivity popup;

	public ActionClickListener(PushPopupActivity popup) {
		this.popup = popup;
	}

	@Override
	public final void onClick(View v) {
		popup.openCallback();
		popup.dismiss();
	}

}
