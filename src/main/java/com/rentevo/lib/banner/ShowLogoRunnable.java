/*
 * Posted first by showWithSound; it raises the logo above its siblings and then makes it visible.
 */
package com.rentevo.lib.banner;

import android.view.View;

final class ShowLogoRunnable implements Runnable {
	private RentevoLogoView logo;
	
	ShowLogoRunnable(RentevoLogoView logo) {
		this.logo = logo;
	}
	
	@Override
	public final void run() {

		logo.bringToFront();
		logo.setVisibility(View.VISIBLE);
	}
}
