/*
 * Positive-button handler for a JavaScript confirm dialog: it confirms the held JsResult, so the
 * page's confirm() call returns true and its script resumes.
 */
package com.rentevo.nexus2.cpi;

import android.content.DialogInterface;

/**
 * OnClickListener for Confirm dialog OK button
 */
final class ConfirmOkListener implements DialogInterface.OnClickListener {
    
    private final android.webkit.JsResult jsResult;
    
    private GiftWebChromeClient owner;
    
    ConfirmOkListener(GiftWebChromeClient webChromeClient, android.webkit.JsResult result) {
        
        this.jsResult = result;
        
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        jsResult.confirm();
    }

}
