/*
 * Image button for the "bi_button" drawable from AppPrefs, sized 169×46 dp and pinned to the
 * top-right of a FrameLayout parent with a 20 dp right margin.
 */
package com.rentevo.lib.banner;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.rentevo.lib.core.AppPrefs;

public final class BiButton extends ImageButton {
	private BiButton(Context context) {
		super(context);
		
		FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(dpToPx(169), dpToPx(46));
		layoutParam.gravity = Gravity.TOP | Gravity.RIGHT;
		layoutParam.rightMargin = dpToPx( 20 );
		
		setLayoutParams(layoutParam);

		AppPrefs appPrefs = AppPrefs.getInstance();
		setBackgroundDrawable(appPrefs.loadDrawable("bi_button"));

		setClickable(true);
	}

	/**
	 * Scales by screen density and truncates: at density 2.0, 169 dp becomes 338 px.
	 */
	private int dpToPx(int dp) {
	    return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

}
