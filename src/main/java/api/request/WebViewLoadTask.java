/*
 * UI-thread task that loads the current FeaturedApp.html into a new web view that is not attached
 * anywhere. It reads html when it runs, not when PreloadThread posted it.
 */
package api.request;

import android.app.Activity;
import android.webkit.WebView;

final class WebViewLoadTask implements Runnable {

    private PreloadThread preloadThread;
    private final Activity activity;

    WebViewLoadTask(PreloadThread preloadThread, Activity activity2) {
        this.activity = activity2;
    }

    public final void run() {
            new WebView(activity).loadDataWithBaseURL(null, FeaturedApp.html, "text/html", "utf-8", null);
    }

}
