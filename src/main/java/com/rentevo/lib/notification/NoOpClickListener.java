/*
 * Click handler that does nothing on click; setupViews gives it to closeButton.
 */
package com.rentevo.lib.notification;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {

	private PushPopupActivity popup;

	public NoOpClickListener(PushPopupActivity popup) {
	}

	@Override
	public final void onClick(View v) {
		// nop
	}

}
