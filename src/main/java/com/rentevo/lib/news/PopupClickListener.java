/*
 * Click handler for the popup's update button: it closes the host activity with its result, then
 * opens that activity's target URL.
 */
package com.rentevo.lib.news;

import android.view.View;

import com.rentevo.lib.device.DeviceInfo2;

final class PopupClickListener implements View.OnClickListener  {

	private UpdatePopupView popup;
	
	PopupClickListener(UpdatePopupView popup) {
		this.popup = popup;
	}

	@Override
	public final void onClick(View view) {
		popup.activity.closeWithResult();
		DeviceInfo2.openIntentUrl(popup.getContext(), popup.activity.targetUrl);
	}
}
