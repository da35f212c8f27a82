/*
 * Runnable that closes the popup; configure posts it with a delay when popup_time is set.
 */
package com.rentevo.lib.notification;

public final class DismissTask implements Runnable {

	private PushPopupActivity popup;

	public DismissTask(PushPopupActivity popup) {
		this.popup = popup;
	}

	@Override
	public final void run() {
		popup.dismiss();
	}

}
