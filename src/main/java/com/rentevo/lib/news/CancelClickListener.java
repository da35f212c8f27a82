package com.rentevo.lib.news;

import android.view.View;

/**
 * The cancel button of the update popup: closes the interstitial with its result.
 */
final class CancelClickListener implements View.OnClickListener {

	private UpdatePopupView popup;

	CancelClickListener(UpdatePopupView popup) {
		this.popup = popup;
	}

	@Override
	public final void onClick(View view) {
		popup.activity.closeWithResult();
	}
}
