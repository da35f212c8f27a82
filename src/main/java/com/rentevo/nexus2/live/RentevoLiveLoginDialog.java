package com.rentevo.nexus2.live;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.rentevo.live.IdRes;
import com.rentevo.live.LayoutRes;
import com.rentevo.live.StyleRes;

public class RentevoLiveLoginDialog extends Dialog {

	public RentevoLiveLoginDialog(Context context, RentevoLive.RentevoLiveEventListener listener) {
		super(context, StyleRes.Transparent);		
		
		System.out.println("+-------------------------------");
		System.out.println("|\trequestLogin\t ");
		System.out.println("+-------------------------------");
		
		// Feature 1 is FEATURE_NO_TITLE. It must be requested before setContentView, or Android
		// throws.
		requestWindowFeature(1);
		setContentView(LayoutRes.live_login);

		final LiveWebView view = (LiveWebView)findViewById(IdRes.LiveLoginWeb);
		
		// Events go to the listener given, or to the shared live listener when it is null.
		view.setEventListener(listener != null ? listener : RentevoLive.shared().getLiveEventListener());

		// log=1 is the only difference from the other constructor's URL.
		view.loadUrl( RentevoLive.shared().getLoginUrl()+"?log=1&"+RentevoLive.shared().getLoginHeader() );
		
		setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				// dismissed without logging in
				if( !RentevoLive.shared().isLogined() ) {
					view.sendEvent(-2);
				}
			}
		});
	}
	
	public RentevoLiveLoginDialog(Context context) {
		super(context, StyleRes.Transparent);		
		
		System.out.println("+-------------------------------");
		System.out.println("|\tshowLoginDialogue\t ");
		System.out.println("+-------------------------------");
		
		requestWindowFeature(1);
		setContentView(LayoutRes.live_login);

		final LiveWebView view = (LiveWebView)findViewById(IdRes.LiveLoginWeb);

		view.setEventListener(RentevoLive.shared().getLiveEventListener());

		// The URL has no log flag, only "?" followed by the login header.
		view.loadUrl(RentevoLive.shared().getLoginUrl()+"?"+RentevoLive.shared().getLoginHeader());

		setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				// dismissed without logging in
				if( !RentevoLive.shared().isLogined() ) {
					view.sendEvent(-2);
				}
			}
		});
	}	
}
