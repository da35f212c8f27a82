/*
 * UI-thread task posted when handleAction reloads an existing dialog; its run body is empty.
 */
package api.request;

import android.app.Activity;

final class NotifyHiddenTask implements Runnable {

    private final Activity activity;

    NotifyHiddenTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
    }

}
