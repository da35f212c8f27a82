/*
 * Web view callbacks that turn a finished or failed page load into showing or abandoning the
 * dialog; either way, the FeaturedThread waiting on showLock is woken.
 */
package api.request;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

final class WebViewClientImpl extends WebViewClient {

    private final ImageView closeButton;

    WebViewClientImpl(ImageView imageview) {
        this.closeButton = imageview;
    }

    @Override
    public final void onPageFinished(WebView webview, String s) {
        // PictureListener looks for these hidden views to reveal them once the content is drawn.
        closeButton.setVisibility(4);
        webview.setVisibility(4);
        FeaturedApp.showDialogNow();
    }

    @Override
    public final void onReceivedError(WebView webview, int i, String s, String s1) {
        // On an error only the spinner is dismissed; the notify in finally releases FeaturedThread
        // even if logging throws.
        try {
            SdkLog.logError(new StringBuilder(String.valueOf(i)).append(" ").append(s).append(" ").append(s1).toString());
            FeaturedApp.hideDialog(FeaturedApp.currentActivity);
        } finally {
            synchronized (FeaturedApp.showLock) {
                FeaturedApp.showLock.notify();
            }
        }
    }

}
