/*
 * Frame layout for a live-login bar, 400×50 dp and centered at the top of its FrameLayout parent.
 * Its background is the "live_login_base" drawable from AppPrefs. It starts INVISIBLE, so whoever
 * holds it must set it visible.
 */
package com.rentevo.lib.banner;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.rentevo.lib.core.AppPrefs;

public final class LiveLoginView extends FrameLayout {

	private LiveLoginView(Context context){
		super(context);
		
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LiveLoginView.this.dpToPx( 400 ), LiveLoginView.this.dpToPx( 50 ));
		layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		
		LiveLoginView.this.setLayoutParams(layoutParams);
		LiveLoginView.this.setVisibility(View.INVISIBLE);
        
		AppPrefs appPrefs = AppPrefs.getInstance();
		Drawable bgDrawable = appPrefs.loadDrawable("live_login_base");
		LiveLoginView.this.setBackgroundDrawable(bgDrawable);
	}

	/**
	 * Multiplies by this display's density and truncates the result: 50 dp at density 1.5 gives 75
	 * px.
	 */
	public final int dpToPx(int dp) {
	    return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}
	
}
