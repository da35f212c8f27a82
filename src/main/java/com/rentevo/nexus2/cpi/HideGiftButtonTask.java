/*
 * Posted to the GiftManager handler to make the gift button invisible while keeping its layout
 * space.
 */
package com.rentevo.nexus2.cpi;

import android.view.View;

final class HideGiftButtonTask implements Runnable {
	@Override
	public final void run() {
		GiftManager._gift_button.setVisibility( View.INVISIBLE );
	}
}
