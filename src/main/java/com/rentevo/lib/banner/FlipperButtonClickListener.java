/*
 * Close-button handler. If the paired button, toggled by ToggleSelectListener, is selected, the
 * host saves no-more-for-today; the host layout then refreshes either way.
 */
package com.rentevo.lib.banner;

import android.view.View;
import android.widget.ImageButton;

final class FlipperButtonClickListener implements View.OnClickListener {

	private NewsBannerView flipper;
	private final ImageButton button;
	

	FlipperButtonClickListener(NewsBannerView flipper, ImageButton button)
	{
		this.flipper = flipper;
		this.button = button;
	}
	
	@Override
	public final void onClick(View v)
	{
		if(button.isSelected()) flipper.host.saveNoMoreForToday();
		flipper.host.refreshLayout();
	}
}
