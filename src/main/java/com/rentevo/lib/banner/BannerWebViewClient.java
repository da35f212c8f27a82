/*
 * Handles navigation and page events for a banner web view. Every link is intercepted: a
 * close-pass link notifies the app and schedules a layout refresh, and any other link opens
 * outside the web view with tracking parameters. Page start and finish show and hide the parent's
 * progress. A finished page records an impression and saves its banner as the last one shown for
 * the address.
 */
package com.rentevo.lib.banner;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.rentevo.lib.core.MessageSender;
import com.rentevo.lib.device.DeviceInfo2;
import com.rentevo.lib.news.NewsManager;
import com.rentevo.lib.news.NewsManager2;

final class BannerWebViewClient extends WebViewClient {

	BannerWebView	webView;
	private ProgressDialog progressDialog;

	BannerWebViewClient(BannerWebView webView)
	{
		this.webView		= webView;
		this.progressDialog = new ProgressDialog(webView.getContext());
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		// Message 70 carries the link. The layout refresh runs later on the address's UI handler,
		// delayed by NewsManager.maxItems milliseconds.
		if (url.contains("close-pass"))
		{
			MessageSender.getInstance().sendMessage(70, url, 0);
			webView.config.uiHandler.postDelayed(new BannerReloadTask(this),NewsManager.maxItems);
		}
		else if (webView.banner != null)
		{
			if (webView.urlBuffer == null)
			{
				webView.urlBuffer = new StringBuffer();
			}
			webView.urlBuffer.delete(0, webView.urlBuffer.length());
			webView.urlBuffer.append(url);
			webView.urlBuffer.append("&BANNER_ID=").append(webView.banner.bannerId);
			webView.urlBuffer.append("&").append(NewsManager2.getInstance().buildNewsParams());

			DeviceInfo2.openIntentUrl(
					webView.getContext(),
					webView.urlBuffer.toString());
		}
		// Returning true keeps the web view from loading any tapped link itself; with no banner
		// set, links other than close-pass are dropped.
		return true;
	}

	@Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Toast.makeText(webView.context, "Oh no! " + description, Toast.LENGTH_SHORT).show();
        webView.config.hide();
    }
	
	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon)
	{
		System.out.println("+-------------------------------");
		System.out.println("|\tonPageStarted  url:  "+url);
		System.out.println("+-------------------------------");
		// The parent must be a NewsBannerView, or the cast throws.
		if (progressDialog != null) {
			((NewsBannerView)webView.getParent()).showProgress();
		}
	}

	@Override
	public final void onPageFinished(WebView view, String url)
	{
		((NewsBannerView)webView.getParent()).hideProgress();
		if (webView.banner != null)
		{
			webView.banner.recordImpression();
			// The key is the address ID plus "lastBannerId"; BannerFlipperLayout.loadBanners reads
			// it to start on the following banner.
			NewsManager2.getInstance().saveString(webView.config.addressId+"lastBannerId", webView.banner.bannerId);
		}
	}
}
