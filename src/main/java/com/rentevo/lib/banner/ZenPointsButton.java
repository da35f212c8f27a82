/*
 * Image button for the "more_zen_points" drawable from AppPrefs, 138×49 dp, anchored top-right
 * with a 100 dp top margin in a FrameLayout. It is clickable but starts INVISIBLE, so the caller
 * must reveal it before it can be pressed.
 */
package com.rentevo.lib.banner;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.rentevo.lib.core.AppPrefs;

public final class ZenPointsButton extends ImageButton {
	public ZenPointsButton(Context context) {
		super(context);
		
		FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(dpToPx(138), dpToPx(49));
		
		layoutParam.gravity = Gravity.TOP | Gravity.RIGHT;
		layoutParam.topMargin = dpToPx( 100 );
		
		ZenPointsButton.this.setLayoutParams(layoutParam);
		
		AppPrefs appPrefs = AppPrefs.getInstance();

		ZenPointsButton.this.setBackgroundDrawable(appPrefs.loadDrawable("more_zen_points"));

		ZenPointsButton.this.setClickable(true);
		ZenPointsButton.this.setVisibility(View.INVISIBLE);
	}
	

	/**
	 * Multiplies by display density and truncates toward zero: 49 dp at density 3.0 gives 147 px.
	 */
	private int dpToPx(int dp) {
	    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

}
