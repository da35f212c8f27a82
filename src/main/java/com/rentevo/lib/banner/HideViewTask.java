/*
 * Runnable that switches the host's self view from VISIBLE to INVISIBLE; a view already invisible
 * or gone is left as it is.
 */
package com.rentevo.lib.banner;

import android.view.View;

final class HideViewTask implements Runnable {
	private NewsAddressView host;
	HideViewTask(NewsAddressView addressView) {
		host = addressView;
	}
	@Override
	public final void run() {
		if (host.self.getVisibility() == View.VISIBLE) {
			host.self.setVisibility(View.INVISIBLE);
		}
	}
}
