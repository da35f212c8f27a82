/*
 * Background thread started by FeaturedApp.show that turns a preloaded page into a shown dialog.
 * Under threadLock it resets any old dialog and waits for a running preload. It then either has
 * the UI thread build the layout and blocks on showLock, or dismisses the spinner when no page was
 * fetched.
 */
package api.request;

import android.app.Activity;

final class FeaturedThread extends Thread {

    private final Activity activity;

    FeaturedThread(Activity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        synchronized (FeaturedApp.threadLock) {
            // Action 1 dismisses any previous dialog and restores orientation without starting a
            // preload.
            FeaturedApp.handleAction(1);
            SdkLog.logDebug("Featured app thread started");
            try {
                if ((FeaturedApp.preloadThread != null) && (FeaturedApp.preloadThread.isAlive())) {
                    try {
                        // Joining makes html reflect the newest fetch. If interrupted, the spinner
                        // is dismissed but the html check still runs.
                        FeaturedApp.preloadThread.join();
                    } catch (InterruptedException e) {
                        SdkLog.logError(e.getClass() + " " + e.getMessage());
                        FeaturedApp.hideDialog(activity);
                    }
                }

                if (FeaturedApp.html != null) {
                    // Wait until the UI thread has shown the dialog or given up
                    synchronized (FeaturedApp.showLock) {
                        // Posting while holding showLock means the UI thread cannot notify before
                        // this thread waits. The wait has no timeout, so showDialogNow or
                        // onReceivedError must notify.
                        activity.runOnUiThread(new ShowWebViewTask(this, activity));
                        FeaturedApp.showLock.wait();
                    }
                } else {
                    FeaturedApp.hideDialog(activity);
                }
            } catch (InterruptedException e) {
                SdkLog.logError(e.getClass() + " " + e.getMessage());
                FeaturedApp.hideDialog(activity);
            }

            SdkLog.logDebug("Featured app thread stoped");
        }
    }

}
