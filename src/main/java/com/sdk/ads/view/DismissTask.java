/*
 * Runs the deferred part of a dismissal, removing the impression's views through the
 * OverlayManager.
 */
package com.sdk.ads.view;

import android.content.Context;

import com.app.sdk.impression.AdImpression;
import com.app.sdk.impression.ImpressionState;

final class DismissTask implements Runnable {
    private final AdImpression impression;
    private final Context context;
    private DismissScheduler scheduler;

    DismissTask(DismissScheduler scheduler, AdImpression impression, Context context) {
        this.scheduler = scheduler;
        this.impression = impression;
        this.context = context;
    }

    @Override
    public final void run() {
        // The state is read when the task runs, not when it was posted, so any change in between
        // makes it do nothing; switching to Other first also makes a second task for the same
        // impression do nothing.
        if (impression.callback == ImpressionState.CBImpressionStateWaitingForDismissal) {
            impression.callback = ImpressionState.CBImpressionStateOther;
            OverlayManager manager = scheduler.overlayManager;
            AdImpression imp = impression;
            Context ctx = context;
            manager.removeImpressionViews(imp);
        }
    }
}
