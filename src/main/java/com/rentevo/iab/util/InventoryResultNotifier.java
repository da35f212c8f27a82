/*
 * Runnable that passes one inventory query's result and inventory to an InventoryResultHandler on
 * the thread that runs it.
 */
package com.rentevo.iab.util;

final class InventoryResultNotifier implements Runnable {

    private final InventoryResultHandler listener;
    private final IabResult result;
    private final Inventory data;

    /**
     * data is null when the query threw, so a handler must check the result before it reads the
     * inventory.
     */
    InventoryResultNotifier(QueryInventoryTask query, InventoryResultHandler listener, IabResult result, Inventory data) {
        this.listener = listener;
        this.result = result;
        this.data = data;
    }

    @Override
    public final void run() {
        this.listener.onInventoryLoaded(result, data);
    }

}
