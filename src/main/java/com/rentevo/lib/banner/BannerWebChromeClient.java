/*
 * Chrome client for banner web views. Its progress callback is overridden to do nothing, so load
 * progress is ignored here.
 */
package com.rentevo.lib.banner;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class BannerWebChromeClient extends WebChromeClient
{
	private BannerWebView webView;

	BannerWebChromeClient(BannerWebView webView)
	{
	}

	@Override
	public final void onProgressChanged(WebView view, int progress) {
	}

}
