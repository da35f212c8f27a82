/*
 * UI-thread task posted by FeaturedThread that builds the dialog layout. The waiting thread is
 * woken later, when the page finishes or fails.
 */
package api.request;

import android.app.Activity;

final class ShowWebViewTask implements Runnable {

    private FeaturedThread featuredThread;
    private final Activity activity;

    ShowWebViewTask(FeaturedThread featuredThread, Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        FeaturedApp.buildLayout(activity);
    }

}
