/*
 * Click handler that closes the popup without launching its callback; setupViews attaches it to
 * the right button.
 */
package com.rentevo.lib.notification;

import android.view.View;

public final class CancelClickListener implements View.OnClickListener {

	private PushPopupActivity popup;

	public CancelClickListener(PushPopupActivity popup) {
		this.popup = popup;
	}

	@Override
	public final void onClick(View v) {
		popup.dismiss();
	}

}
