/*
 * Opens the gift screen through GiftManager when the registered gift button is tapped.
 */
package com.rentevo.nexus2.cpi;

import android.view.View;

final class GiftButtonClickListener implements View.OnClickListener {
		@Override
		public final void onClick(View v) {
			GiftManager.openGiftActivity();
		}
	}
