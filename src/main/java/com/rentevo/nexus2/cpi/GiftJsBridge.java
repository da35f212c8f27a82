/*
 * Methods that page JavaScript can call. is_installed_app forwards to the hosting gift activity,
 * and the view's context must be that activity or the cast fails.
 */
package com.rentevo.nexus2.cpi;

import android.webkit.JavascriptInterface;

/**
 * java bridge class for web javascript
 */
final class GiftJsBridge {
	private GiftWebView webView;
	
	GiftJsBridge(GiftWebView webView) {
		this.webView = webView;
	}
	
	// check app installed 
	@JavascriptInterface
	public boolean is_installed_app(String packageName) {
		return ((RentevoGiftActivity)webView.context).isPackageInstalled(packageName);
	}
	
	@JavascriptInterface
	public void app_error_page() {
		
	}
}
