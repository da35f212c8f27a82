/*
 * Posted by RentevoLogoView.endLogo; it hides the logo, stops its sound, then notifies the
 * activity.
 */
package com.rentevo.lib.banner;

import android.view.View;

import com.rentevo.lib.GvActivity;

final class HideLogoRunnable implements Runnable {
	private RentevoLogoView logo;

	HideLogoRunnable(RentevoLogoView logo) {
		this.logo = logo;
	}

	@Override
	public final void run() {
		logo.setVisibility(View.GONE);
		logo.stopSound();
		GvActivity.myActivity.onRentevoLogoEnd();
	}
}
