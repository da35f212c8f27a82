/*
 * Runnable that deregisters and refreshes an AdController. When repeat is false, it posts a
 * ReloadTask after AdController.refreshDelayMs. It also runs the scheduler's cleanup when
 * refreshing is enabled.
 */
package com.example.ads;

import android.content.Context;

final class RefreshTask implements Runnable {

    final AdController host;
    private boolean repeat;
    final Context context;

    RefreshTask(AdController host, boolean repeat, Context context) {
        this.host = host;
        this.repeat = repeat;
        this.context = context;
    }

    public final void run() {
        host.deregister();
        host.refresh();
        if (!repeat) {
            host.handler.postDelayed(new ReloadTask(this), AdController.refreshDelayMs);
        }
        if (AdController.refreshEnabled) {
            host.scheduler.cleanup();
        }
    }

}
