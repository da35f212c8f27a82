/*
 * Gives the policy web view focus on touch down or up when it lacks focus. Returning false leaves
 * the touch to the view's own handling.
 */
package com.rentevo.lib.banner;

import android.view.MotionEvent;
import android.view.View;

final class PolicyTouchListener implements View.OnTouchListener {

	private PolicyWebView webView;
	
	PolicyTouchListener(PolicyWebView webView)
	{
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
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
