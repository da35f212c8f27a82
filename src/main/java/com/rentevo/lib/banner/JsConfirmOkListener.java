/*
 * Handles the confirm dialog's OK button by confirming the JsResult, so the page's confirm() call
 * returns true.
 */
package com.rentevo.lib.banner;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsConfirmOkListener implements DialogInterface.OnClickListener{
	
	private WebViewChromeClient owner;
	private final JsResult result;
	
	JsConfirmOkListener(WebViewChromeClient owner, JsResult result) {
		this.result = result;
	}
	
	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
        result.confirm();
    }
	
}
