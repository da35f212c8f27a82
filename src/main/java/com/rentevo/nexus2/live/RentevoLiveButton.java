package com.rentevo.nexus2.live;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

/**
 * The Live button of layout main. As its own click listener it opens the login page, or the Live
 * page once logged in; RentevoLive shows and hides it.
 */
public class RentevoLiveButton extends ImageButton implements View.OnClickListener {

	public RentevoLiveButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onClick(View v) {
		if (RentevoLive.shared().isLogined()) {
			RentevoLive.shared().reqeustRentevoLiveApp();
		} else {
			RentevoLive.shared().requestLogin(null);
		}
	}
}
