/*
 * UI-thread task posted by handleAction on close or dismiss; its run body is empty.
 */
package api.request;

import android.app.Activity;

final class NotifyShownTask implements Runnable {

    private final Activity activity;

    NotifyShownTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
    }

}
