package com.rentevo.lib.news;

import android.view.View;

/**
 * The single OK button of the finish popup: closes the interstitial with its result.
 */
final class OkClickListener implements View.OnClickListener {

	private UpdatePopupView popup;

	OkClickListener(UpdatePopupView popup) {
		this.popup = popup;
	}

	@Override
	public final void onClick(View view) {
		popup.activity.closeWithResult();
	}
}
