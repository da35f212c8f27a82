package com.rentevo.lib.banner;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class PolicyWebViewClient extends WebViewClient {

	PolicyWebView webView;
	
	PolicyWebViewClient(PolicyWebView webView)
	{
		this.webView = webView;
	}
	
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		if(!url.contains("tel:"))
		{
			webView.loadUrl(url);
			
		}
		return true;
	}
	
	@Override
	public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
	   // refuse invalid certificates; the timeout falls back to the local policy page
	   handler.cancel();
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
	{
		webView.loadFailed = true;
		if (webView.owner.orientation == 1 || webView.owner.orientation == 3) {
			webView.loadUrl("file:///android_asset/circle_policy_h.html");
		}else {
			webView.loadUrl("file:///android_asset/circle_policy_v.html");
		}
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon)
	{
		webView.owner.showProgress();
		if (url.contains("https://")) {
			webView.loadFailed = false;
			webView.owner.handler.postDelayed(new PolicyTimeoutTask(this), 10000L);
		}
	}

	@Override
	public final void onPageFinished(WebView view, String url)
	{
		webView.owner.hideProgress();
		if (url.contains("https://") && webView.timedOut) {
			return;
		}
		webView.loadFailed = true;
	}

}
