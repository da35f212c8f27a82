/*
 * UI-thread task that dismisses the listener's progress spinner if it is showing; the featured
 * dialog itself is left alone.
 */
package api.request;

import android.app.Activity;

final class HideDialogTask implements Runnable {

    private final Activity activity;

    HideDialogTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Reads FeaturedApp.listener when it runs, not when it was posted.
        if ((FeaturedApp.listener.progressDialog != null) && (FeaturedApp.listener.progressDialog.isShowing()))
            FeaturedApp.listener.progressDialog.dismiss();
    }

}
