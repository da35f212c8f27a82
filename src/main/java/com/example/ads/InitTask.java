/*
 * Runnable that starts an AdController: slots are pulled out only while host.started is false, and
 * refresh runs with the stored context and silent flag on every call.
 */
package com.example.ads;

import android.content.Context;

final class InitTask implements Runnable {

    private AdController host;
    private Context context;
    private boolean silent;

    InitTask(AdController host, Context context, boolean silent) {
        this.host = host;
        this.context = context;
        this.silent = silent;
    }

    public final void run() {
        // Pull out the slots only if not started yet
        if (!host.started) {
            host.pullOutSlots();
        }
        host.refresh(context, silent);
    }

}
