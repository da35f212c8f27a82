/*
 * Runnable that zeroes the host view's bottom margin when host.position is 1, else its top margin,
 * and reassigns the params so layout applies it.
 */
package com.rentevo.lib.banner;

import android.widget.FrameLayout;

final class ResetMarginTask implements Runnable {
	private NewsAddressView host;
	ResetMarginTask(NewsAddressView addressView) {
		host = addressView;
	}
	@Override
	public final void run() {
		FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams) host.getLayoutParams();
		if(host.position == 1) {
			layout.bottomMargin = 0;
		} else {
			layout.topMargin = 0;
		}
		host.setLayoutParams(layout);
	}
}
