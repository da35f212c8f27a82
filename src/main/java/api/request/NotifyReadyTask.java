/*
 * UI-thread task posted by FeaturedApp.notifyReady; its run body is empty.
 */
package api.request;

import android.app.Activity;

final class NotifyReadyTask implements Runnable {

    private final Activity activity;

    NotifyReadyTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
    }

}
