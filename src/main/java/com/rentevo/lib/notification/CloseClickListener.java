/*
 * Click handler that closes the popup; setupViews attaches it to the top close button.
 */
package com.rentevo.lib.notification;

import android.view.View;

public final class CloseClickListener implements View.OnClickListener {

	private PushPopupActivity popup;

	public CloseClickListener(PushPopupActivity popup) {
		this.popup = popup;
	}

	@Override
	public final void onClick(View v) {
		popup.dismiss();
	}

}
