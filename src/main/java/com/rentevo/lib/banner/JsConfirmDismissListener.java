/*
 * Cancels the confirm dialog's JsResult each time the dialog is dismissed, whichever way it was
 * closed.
 */
package com.rentevo.lib.banner;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsConfirmDismissListener implements DialogInterface.OnDismissListener{
	
	private WebViewChromeClient owner;
	private final JsResult result;
	
	JsConfirmDismissListener(WebViewChromeClient owner, JsResult result) {
		this.result = result;
	}
	
	@Override
    public final void onDismiss(DialogInterface dialoginterface) {
        result.cancel();
    }
	
}
