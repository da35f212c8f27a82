/*
 * Keeps weak references to registered AdContainers and refreshes them in batches. register shows a
 * container and records it. dispatch gathers the containers still alive and posts them in a
 * NotifyTask on postHandler. cleanup drops cleared references and reschedules cleanupTask on
 * mainHandler after intervalMs, first from the constructor and then after each dispatch.
 */
package com.example.ads;

import android.os.Handler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class RefreshScheduler {

    private int intervalMs;
    private Handler mainHandler;
    private Handler postHandler;
    /**
     * Weak references let registered containers be garbage collected; cleared ones are removed in
     * cleanup.
     */
    private List pending = new ArrayList();
    private Runnable cleanupTask;

    @SuppressWarnings("unchecked")
    RefreshScheduler(Handler handler, int intervalMs) {
        this.mainHandler = handler;
        // The no-argument Handler is tied to the Looper of the thread that builds the scheduler,
        // so NotifyTask runs there.
        this.postHandler = new Handler();
        this.intervalMs = intervalMs;
        cleanupTask = new CleanupTask(this);
        cleanup();
    }

    /**
     * Shows the slot and registers it to be refreshed by the refresh
     * scheduler.
     */
    @SuppressWarnings("unchecked")
    synchronized final void register(AdContainer a) {
        a.showContent();
        pending.add(new WeakReference(a));
    }

    /**
     * Refresh all the registered slots
     */
    @SuppressWarnings("unchecked")
    synchronized void dispatch() {
        List refill = new ArrayList();
        for (Iterator i = pending.iterator(); i.hasNext(); ) {
            WeakReference ref = (WeakReference)i.next();
            AdContainer a = (AdContainer)ref.get();
            if (a != null) {
                refill.add(a);
            }
        }
        postHandler.post(new NotifyTask(refill));
        cleanup();
    }

    /**
     * Remove references of the views that have been garbage collected and
     * schedule the next run.
     */
    @SuppressWarnings("unchecked")
    synchronized private void cleanup() {
        for (Iterator i = pending.iterator(); i.hasNext(); ) {
            WeakReference ref = (WeakReference)i.next();
            if (ref.get() == null) {
                i.remove();
            }
        }
        // Removing first means repeated calls leave one pending cleanupTask instead of stacking
        // several.
        mainHandler.removeCallbacks(cleanupTask);
        mainHandler.postDelayed(cleanupTask, intervalMs);
    }

}
