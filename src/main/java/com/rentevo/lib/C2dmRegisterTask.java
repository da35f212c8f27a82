/*
 * Runs the C2DM register or unregister call on an AsyncTask worker thread, choosing the action
 * from the first string passed to execute.
 */
package com.rentevo.lib;

import android.os.AsyncTask;

final class C2dmRegisterTask extends AsyncTask {

    private GvActivity activity;

    private C2dmRegisterTask(GvActivity activity) {
        super();
        this.activity = activity;
    }

    C2dmRegisterTask(GvActivity activity, byte unused) {
        this(activity);
    }


    @Override
    protected final Object doInBackground(Object... params) {
        // Any other first argument does nothing, and the task always returns null.
        if (params[0].equals("REGISTER")) {
            activity.registerC2DM();
        } else if (params[0].equals("UNREGISTER")) {
            activity.unregisterC2DM();
        }
        return null;
    }
}
