/*
 * Keeps followed links inside the WebView by loading each URL in it and reporting the load as
 * handled.
 */
package com.rentevo.nexus2.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class LinkLoadClient extends WebViewClient
{

	LinkLoadClient(LinkWebView linkwebview)
	{
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView wv, String url)
	{
		wv.loadUrl(url);
		return true;
	}

	private LinkWebView wv;
}
