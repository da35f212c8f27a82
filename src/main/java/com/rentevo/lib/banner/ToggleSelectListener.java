/*
 * Click handler that flips the paired button's selected state on each tap.
 * FlipperButtonClickListener reads that state to decide whether to save no-more-for-today.
 */
package com.rentevo.lib.banner;

import android.view.View;
import android.widget.ImageButton;

final class ToggleSelectListener implements View.OnClickListener {

	private NewsBannerView flipper;
	private final ImageButton button;
	

	ToggleSelectListener(NewsBannerView flipper, ImageButton button)
	{
		this.button = button;
	}
	
	@Override
	public final void onClick(View v)
	{
		boolean isSelected = button.isSelected();
		if(isSelected)
		{
			button.setSelected(false);
		}else
		{
			button.setSelected(true);
		}
	}
}
