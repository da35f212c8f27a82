/*
 * Navigation and load handler for the policy web view. Every https page start arms a ten-second
 * timeout that swaps in the bundled policy page, replacing any earlier timer. A page that finishes
 * sets loadFailed, which makes a pending timeout do nothing. Load errors switch to the bundled
 * page at once.
 */
package com.rentevo.lib.banner;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class PolicyWebViewClient extends WebViewClient {

	PolicyWebView webView;
	private Runnable timeoutTask;
	
	PolicyWebViewClient(PolicyWebView webView)
	{
		this.webView = webView;
	}
	
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		// tel: links are dropped. Other links stay in the view only when their host matches the
		// current page's, ignoring case; a null current URL or host sends the link to an external
		// app.
		if(!url.contains("tel:"))
		{
			String current = view.getUrl();
			String host = Uri.parse(url).getHost();
			if (current != null && host != null && host.equalsIgnoreCase(Uri.parse(current).getHost())) {
				webView.loadUrl(url);
			} else {
				try {
					view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				} catch (ActivityNotFoundException e) {
					// no application can open the link
				}
			}
			
		}
		// Always true, so the web view never navigates on its own; same-host links go through
		// loadUrl above.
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
		// Setting loadFailed first keeps a pending timeout from loading the asset page a second
		// time.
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
			// Removing the old callback leaves at most one timeout pending per client.
			if (timeoutTask != null) {
				webView.owner.handler.removeCallbacks(timeoutTask);
			}
			timeoutTask = new PolicyTimeoutTask(this);
			webView.owner.handler.postDelayed(timeoutTask, 10000L);
		}
	}

	@Override
	public final void onPageFinished(WebView view, String url)
	{
		webView.owner.hideProgress();
		// Trace: an https page starts with loadFailed false, then finishes and sets loadFailed
		// true, so the timer later does nothing. After a timeout, a late finish of that https page
		// leaves the flags unchanged.
		if (url.contains("https://") && webView.timedOut) {
			return;
		}
		webView.loadFailed = true;
	}

}
