/*
 * Base class for the listener passed to FeaturedApp.show. It holds the progress spinner that the
 * SDK's UI-thread tasks show and dismiss.
 */
package api.request;

import android.app.Activity;
import android.app.ProgressDialog;

public abstract class FeaturedAppDialog {

    private Object lock = new Object();
    /**
     * DismissProgressTask and HideDialogTask read this directly and dismiss it if it is showing.
     */
    ProgressDialog progressDialog = null;

    /**
     * Synchronized on lock so two posted ShowProgressTasks cannot both create a spinner. A new
     * non-cancelable spinner with the configured loading message is made only when none is
     * showing.
     */
    public final void showProgress(Activity activity) {
        synchronized(lock) {
            if ((progressDialog == null) || (!progressDialog.isShowing())) {
                progressDialog = new ProgressDialog(activity);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setMessage(SettingsLoader.getStringValue("loadingMessage"));
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }
    }

    private static void init() { }

    /**
     * dismissProgress and hideProgress behave the same: they dismiss only an existing, showing
     * spinner, so repeated calls do nothing.
     */
    public final void dismissProgress() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    public final void hideProgress(Activity activity) {
        if (progressDialog != null &&
                progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Lifecycle hooks with empty bodies; because they are final, subclasses cannot add behaviour
     * to them.
     */
    public final void onResume(Activity activity) {}

    public final void onPause(Activity activity) {}

    public final void onDestroy(Activity activity) {}

}
