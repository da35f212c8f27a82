/*
 * Shows a banner whose content is an HTML string from the banner JSON, rendered in a WebView that
 * fills the view over the GradientLayout background. Its height is a fixed 100 dp, and there is no
 * extra content setup.
 */
package com.renbetix.sdk.ui;

import android.content.Context;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.renbetix.sdk.util.DisplayUtils;

import org.json.JSONObject;

public final class HtmlBannerView extends GradientLayout implements BannerView {

    private WebView webView;

    public HtmlBannerView(Context context) {
        super(context);
        this.webView = new WebView(context);
        this.addView(this.webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        // Color 0 is fully transparent, so the gradient behind the WebView shows through.
        this.webView.setBackgroundColor(0);
        this.webView.setWebViewClient(new BannerWebViewClient(this));
    }

    @Override
    public final void load(JSONObject json, int index) {
        String html = json.optString("html");
        if (html != null) {
            try {
                // With this base URL, relative references resolve against the app's resources.
                // Exceptions from the load are swallowed, so a bad banner leaves the view blank
                // instead of failing load.
                this.webView.loadDataWithBaseURL("file:///android_res/", html, "text/html", "UTF-8", null);
            } catch (Exception e) {
                // Ignore
            }
        }
    }

    @Override
    public final int preferredHeight() {
        return DisplayUtils.dpToPx(100, this.getContext());
    }

    @Override
    protected final void setupContent() {
        // Nothing to do
    }
}
