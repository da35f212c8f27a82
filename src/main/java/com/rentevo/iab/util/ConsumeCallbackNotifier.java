/*
 * Runnable that hands a consume batch's purchase list and its matching result list to an
 * InstallReceiver on whatever thread runs it. ConsumeTask posts it through its handler.
 */
package com.rentevo.iab.util;

import com.billing.callback.InstallReceiver;

import java.util.List;

final class ConsumeCallbackNotifier implements Runnable {
    private final InstallReceiver callback;
    private final List skus;
    private final List results;

    /**
     * Keeps references to the lists, not copies. They are read only when run executes on the
     * handler thread.
     */
    ConsumeCallbackNotifier(ConsumeTask outer, InstallReceiver callback2, List queue, List list) {
        this.callback = callback2;
        this.skus = queue;
        this.results = list;
    }

    @Override
    public final void run() {
        InstallReceiver callback = this.callback;
        List skus = this.skus;
        List results = this.results;
        callback.onConsumeFinished(skus, results);
    }

}
