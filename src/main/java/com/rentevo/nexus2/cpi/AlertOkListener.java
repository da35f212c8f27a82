/*
 * Button handler that finishes a JavaScript alert by confirming its JsResult, which lets the
 * page's script continue once the user presses OK.
 */
package com.rentevo.nexus2.cpi;

import android.content.DialogInterface;

/**
 * OnClickListener for OK button
 */
final class AlertOkListener implements DialogInterface.OnClickListener {
    
    private final android.webkit.JsResult jsResult;
    
    private GiftWebChromeClient owner;
    
    AlertOkListener(GiftWebChromeClient webChromeClient, android.webkit.JsResult result) {
        
        this.jsResult = result;
        
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        jsResult.confirm();
    }

}
