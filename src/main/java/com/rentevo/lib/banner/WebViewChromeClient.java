package com.rentevo.lib.banner;

import android.app.AlertDialog;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Chrome client that shows JavaScript alert() and confirm() calls as native dialogs instead of the
 * WebView's default handling.
 */
final class WebViewChromeClient extends WebChromeClient {
	private PolicyWebView owner;

	WebViewChromeClient(PolicyWebView owner) {
	}

	/**
	 * Always returns true, so the page waits on the JsResult that the dialog listeners complete.
	 * If building or showing the dialog throws, the result is completed so the page does not wait.
	 */
	@Override
	public final boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
		try {
			AlertDialog dialog = new AlertDialog.Builder(webView.getContext())
			.setMessage(message)
			.setPositiveButton("OK", new JsAlertOkListener(this, result))
			.setCancelable(true)
			.create();			
			dialog.setOnDismissListener(new JsAlertDismissListener(this, result));
			dialog.show();
		} catch (Exception e) {
			result.confirm();
		}
		return true;
	}
	/**
	 * Returns true for the same reason as onJsAlert. OK confirms and the button labelled "CANCLE"
	 * cancels.
	 */
	@Override
	public final boolean onJsConfirm(WebView webView, String url, String message, JsResult result) {
		try {
			AlertDialog dialog = new AlertDialog.Builder(webView.getContext())
			.setMessage(message)
			.setPositiveButton("OK", new JsConfirmOkListener(this, result)) 
			.setNegativeButton("CANCLE", new JsConfirmCancelListener(this, result))
			.create();
			dialog.setOnDismissListener(new JsConfirmDismissListener(this, result));
			dialog.show();			
		} catch (Exception e) {
			result.cancel();
		}
		return true;
		
	}
	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		
	}
}
