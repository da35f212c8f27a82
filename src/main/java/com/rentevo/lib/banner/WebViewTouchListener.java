/*
 * Gives a banner web view focus on touch down or up when it lacks focus, then returns false so the
 * web view still handles the touch.
 */
package com.rentevo.lib.banner;

import android.view.MotionEvent;
import android.view.View;

final class WebViewTouchListener implements View.OnTouchListener {

	private BannerWebView webView;
	
	WebViewTouchListener(BannerWebView webView)
	{
	}
	 
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_UP:
			if (!v.hasFocus()) {
				v.requestFocus();
			}
			break;
		}

		return false;
	}
}
