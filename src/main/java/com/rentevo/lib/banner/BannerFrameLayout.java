/*
 * Container frame sized by layoutType: type 2 spans the width at 160 dp tall, and any other type
 * fills its parent.
 */
package com.rentevo.lib.banner;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.rentevo.lib.GvActivity;

public class BannerFrameLayout extends FrameLayout {
	public boolean ready;
	public int layoutType;

	public BannerFrameLayout(Context context, int layoutType) {
		super(context);
		this.layoutType = layoutType;
		this.setLayoutParams(
				layoutType == 2?
				new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT,
						dpToPx(160)
						):
				new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT
					)
				);
		
		
		// Starts invisible. The color int 0xFF0000 carries a zero alpha byte, so the background is
		// fully transparent.
		this.setVisibility(View.INVISIBLE);
		this.setBackgroundColor(0xFF0000);
	}
	
	public final static int dpToPx(float dp) {
		return GvActivity.getRatioPx(dp);
	}
	
}
