/*
 * Handles navigation and loading feedback for the gift WebView. Two fixed URLs close the gift
 * activity or reload the page, any other link goes to an external activity, and a progress dialog
 * covers each page load.
 */
package com.rentevo.nexus2.cpi;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.net.URISyntaxException;

/**
 * custom WebViewClient for Advertisement WebView
 */
final class GiftWebViewClient extends WebViewClient {
	
	private ProgressDialog progressDialog;
	
	private GiftWebView webView;
	
	GiftWebViewClient(GiftWebView view) {
		super();
		
		webView = view;
		
		progressDialog = new ProgressDialog(webView.context);
	}

	@Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {		
		if (url.equals("http://advance-service.vendor.example/B")) {
			((RentevoGiftActivity)webView.context).closeGift();
		} else if (url.equals("http://advance-service.vendor.example/R")) {
			webView.reload();
		} else {
			try {
				Intent intent = Intent.parseUri(url, 0);
				intent.setAction("android.intent.action.VIEW");
				intent.addCategory(Intent.CATEGORY_BROWSABLE);
				intent.setComponent(null);
				intent.setSelector(null);
				webView.context.startActivity(intent);
			} catch (URISyntaxException e) {
				// URLs that cannot be parsed, or that no activity handles, are only logged.
				e.printStackTrace();
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		}
		
        return true;
    }
	
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		Toast.makeText(webView.context, "Oh no! " + description, Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		if (progressDialog != null) {
			progressDialog.setMessage("Loading...");
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(true);
			progressDialog.show();
		}
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		if (progressDialog != null) {
			// Dismisses the dialog shown in onPageStarted.
			progressDialog.cancel();
		}
	}
}
