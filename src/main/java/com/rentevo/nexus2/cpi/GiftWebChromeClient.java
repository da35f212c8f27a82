/*
 * Replaces the WebView's JavaScript alert and confirm popups with native AlertDialogs, so page
 * scripts get their answer through the JsResult.
 */
package com.rentevo.nexus2.cpi;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * custom WebChromeClient for gift activity
 */
final class GiftWebChromeClient extends WebChromeClient {
    
    private GiftWebView webView;
    
    GiftWebChromeClient(GiftWebView view) {
        
    }

    /**
     * Progress updates are ignored; GiftWebViewClient shows its own loading dialog.
     */
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final android.webkit.JsResult result) {

        // Returning true tells the WebView this dialog is handled here, so the JsResult must be
        // completed on every path. OK and back-press both confirm, and a failure to show the
        // dialog cancels.
        try {
            new AlertDialog.Builder(view.getContext())
                .setMessage(message)
                .setPositiveButton(
                    "OK",
                    new AlertOkListener(this, result))
                    .setCancelable(true)
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            result.confirm();
                        }
                    })
                .create().show();
        } catch (Exception e) {
            result.cancel();
        }
        
        return true;
    }
    
    @Override
    public boolean onJsConfirm(WebView view, String url, String message, final android.webkit.JsResult result) {

        try {
            // For confirm, OK confirms while the negative button and back-press both cancel, so
            // the script's confirm() returns false unless OK is pressed.
            new AlertDialog.Builder(view.getContext())
                .setMessage(message)
                .setPositiveButton(
                    "OK",
                    new ConfirmOkListener(this, result))
                .setNegativeButton(
                    "CANCLE",
                    new ConfirmCancelListener(this, result))
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        result.cancel();
                    }
                })
                .create().show();
                
        } catch (Exception e) {
            result.cancel();
        }
        
        return true;
    }
    
}
