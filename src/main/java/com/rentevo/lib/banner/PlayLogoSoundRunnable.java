/*
 * Posted 300 ms after the logo is shown; it plays the given raw resource through the logo view's
 * shared player.
 */
package com.rentevo.lib.banner;

final class PlayLogoSoundRunnable implements Runnable {
	private RentevoLogoView logo;
	private final int resId;
	
	PlayLogoSoundRunnable(RentevoLogoView logo, int resId) {
		this.logo = logo;
		this.resId = resId;
	}
	
	@Override
	public final void run() {

		logo.playSound(logo.context, resId);
	}
}
