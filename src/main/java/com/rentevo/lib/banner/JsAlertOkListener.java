/*
 * Handles the alert's OK button by confirming the JsResult, which lets the page's blocked alert()
 * call return.
 */
package com.rentevo.lib.banner;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsAlertOkListener implements android.content.DialogInterface.OnClickListener {
	
	private WebViewChromeClient owner;
	private final JsResult result;
	
	JsAlertOkListener(WebViewChromeClient owner, JsResult result) {
		this.result = result;
	}
	
	@Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        result.confirm();
    }
}
