/*
 * Confirms the alert's JsResult whenever the dialog is dismissed, so the waiting alert() call
 * returns however the dialog closes.
 */
package com.rentevo.lib.banner;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsAlertDismissListener implements DialogInterface.OnDismissListener {
	
	private WebViewChromeClient owner;
	private final JsResult result;
	
	JsAlertDismissListener(WebViewChromeClient owner, JsResult result) {
		this.result = result;
	}
	
	@Override
	public final void onDismiss(DialogInterface dialoginterface) {
        result.confirm();
    }
}
