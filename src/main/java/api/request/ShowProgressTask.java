/*
 * UI-thread task that asks the listener current at run time to show its spinner, since dialogs are
 * created on the UI thread.
 */
package api.request;

import android.app.Activity;

final class ShowProgressTask implements Runnable {

    private final Activity activity;

    ShowProgressTask(Activity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void run() {
        FeaturedApp.listener.showProgress(activity);
    }
}
