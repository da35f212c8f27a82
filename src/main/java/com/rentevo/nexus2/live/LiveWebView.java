package com.rentevo.nexus2.live;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The web view of layout live_login that shows the Live service's page. The page talks back
 * through the JavaScript object "live": login(id, pw, loginString) when a login has finished, and
 * sendEvent(code) for any other event; events go to the listener that was set.
 */
public class LiveWebView extends WebView {

	private RentevoLive.RentevoLiveEventListener listener;

	public LiveWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getSettings().setJavaScriptEnabled(true);
		setWebViewClient(new WebViewClient());
		addJavascriptInterface(this, "live");
	}

	public void setEventListener(RentevoLive.RentevoLiveEventListener listener) {
		this.listener = listener;
	}

	@JavascriptInterface
	public void sendEvent(int event) {
		if (listener != null) {
			listener.onEvent(event);
		}
	}

	@JavascriptInterface
	public void login(final String id, final String pw, final String loginString) {
		post(new Runnable() {
			@Override
			public void run() {
				String host = Uri.parse(RentevoLive.shared().getLoginUrl()).getHost();
				if (getUrl() == null || host == null || !host.equalsIgnoreCase(Uri.parse(getUrl()).getHost())) {
					return;
				}
				RentevoLive.shared().setLogin(id, pw, loginString);
				sendEvent(1);
				RentevoLive.shared().processPhonebook();
			}
		});
	}
}
