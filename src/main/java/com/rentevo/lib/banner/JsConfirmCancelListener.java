/*
 * Handles the confirm dialog's cancel button by cancelling the JsResult, so the page's confirm()
 * call returns false.
 */
package com.rentevo.lib.banner;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsConfirmCancelListener implements DialogInterface.OnClickListener{
	
	private WebViewChromeClient owner;
	private final JsResult result;
	
	JsConfirmCancelListener(WebViewChromeClient owner, JsResult result) {
		this.result = result;
	}
	
	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
        result.cancel();
    }
	
}
