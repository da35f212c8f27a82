/*
 * Runnable that gives a ConsumeListener only the first purchase of a consume batch and the first
 * result.
 */
package com.rentevo.iab.util;

import java.util.List;

final class ConsumeResultNotifier implements Runnable {
    private final ConsumeListener listener;
    private final List skus;
    private final List results;

    ConsumeResultNotifier(ConsumeTask outer, ConsumeListener listener2, List queue, List list) {
        this.listener = listener2;
        this.skus = queue;
        this.results = list;
    }

    @Override
    public final void run() {
        // Index 0 of both lists pairs up because ConsumeTask adds one result per purchase in
        // order. An empty batch makes get(0) throw IndexOutOfBoundsException.
        listener.onConsumed((Purchase) skus.get(0), (IabResult) results.get(0));
    }

}
