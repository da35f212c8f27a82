/*
 * Fetches the featured-app data in the background and publishes it through FeaturedApp's static
 * fields. Each attempt gets a map of values from the loader, stores the package name and downloads
 * the page into html. If no close image is cached yet, it also downloads one. It retries until
 * html is non-null or maxRetryPreload attempts are used, then clears FeaturedApp.preloading.
 */
package api.request;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;

import com.renbetix.sdk.ui.FeaturedAppLoader;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;

final class PreloadThread extends Thread {

    private final Activity activity;
    private final String clientId;
    private final String appId;

    PreloadThread(Activity activity, String clientId, String appId) {
        super();
        this.activity = activity;
        this.clientId = clientId;
        this.appId = appId;
    }

    @Override
    public final void run() {
        // With a setting of 3, a failure followed by a success stops after two attempts; with 0,
        // no attempt is made and html stays null.
        int maxRetryPreload = SettingsLoader.getIntSetting("maxRetryPreload");
        int attempt = 0;
        // Clearing first means a failed run leaves no old page for FeaturedThread to show.
        FeaturedApp.html = null;
        while ((FeaturedApp.html == null) && (attempt < maxRetryPreload)) {
            ++attempt;
            try {
                Activity localActivity = activity;
                Map<String, String> featuredApps = FeaturedAppLoader.fetchFeaturedApps(clientId, appId);
                // A null map leaves html null, so the loop tries again.
                if (featuredApps != null) {
                    FeaturedApp.packageName = (String) featuredApps.get("packageName");

                    FeaturedApp.html = new ApiRequest().get((String) featuredApps.get("urlApplication"), null, false, true);

                    // The image is fetched once while the static field holds it; later preloads
                    // reuse the cached bitmap.
                    if (FeaturedApp.closeButtonBitmap == null) {
                        if ((Build.VERSION.SDK_INT >= 7) && (!activity.isFinishing()))
                            activity.runOnUiThread(new WebViewLoadTask(this, activity));
                        InputStream inputstream = (InputStream) new URL((String) featuredApps.get("urlCloseButton")).getContent();
                        try {
                            FeaturedApp.closeButtonBitmap = new BitmapDrawable(inputstream).getBitmap();
                        } finally {
                            inputstream.close();
                        }
                    }

                }
            } catch (Exception e) {
                FeaturedApp.html = null;
                SdkLog.logError(e.getClass() + " " + e.getMessage());
            }
        }
        // Cleared without preloadLock; from then on startPreload can start a new thread.
        FeaturedApp.preloading = false;
    }

}
