/*
 * Uploads a GCM registration id to the app's server off the main thread and, when that upload
 * fails, unregisters the device from GCM. When it finishes, it clears the activity's mRegisterTask
 * reference so that a later call can start a new task.
 */
package com.rentevo.lib;

import static com.rentevo.lib.device.DeviceInfo2.log;

import android.content.Context;
import android.os.AsyncTask;

import com.rentevo.lib.gcm.GcmManager;
import com.rentevo.lib.gcm.GcmRegistrar;

final class GcmRegisterTask extends AsyncTask {

    private GvActivity activity;
    private final Context context;
    private final String registrationId;

    GcmRegisterTask(GvActivity activity, Context context, String registrationId) {
        super();
        this.activity = activity;
        this.context = context;
        this.registrationId = registrationId;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return checkRegistration();
    }

    @Override
    protected final void onPostExecute(Object result) {
        // Runs on the main thread after checkRegistration returns, whether or not the upload
        // succeeded.
        clearRegisterTask();
    }

    private Void checkRegistration() {

        boolean registered = GcmRegistrar.sendRegistration(context, registrationId);

        if (!registered) {
            log("+-------------------------------");
            log("|GCM sending GCM RegistrationId FAILED ");
            log("|GCM Call GCMRegistrar.unregister " );
            log("+-------------------------------");
            GcmManager.unregister(context);
        }
        return null;
    }

    private void clearRegisterTask() {
        activity.mRegisterTask = null;
    }
}
