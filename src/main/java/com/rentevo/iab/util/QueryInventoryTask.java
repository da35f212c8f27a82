/*
 * Runs an inventory query on the helper on the thread that executes it. An IabException becomes
 * the failure result instead of escaping. After the query it ends the helper's async operation.
 * Only on success does it store the inventory on the IapManager's helper. It then posts the result
 * and the inventory, which is null on failure, to the listener through the handler.
 */
package com.rentevo.iab.util;

import android.os.Handler;

import com.rentevo.nexus2.iap.IapManager;

import java.util.List;

public final class QueryInventoryTask implements Runnable {
    /**
     * IabHelper
     * instance
     */
    private IabHelper helper;

    /**
     * SKU list
     */
    private final List skus;

    /**
     * UI handler
     */
    private final Handler handler;

    /**
     * Listener
     */
    private final InventoryResultHandler listener;

    public QueryInventoryTask(IabHelper helper, List skus, Handler handler, InventoryResultHandler listener) {
        this.helper = helper;
        this.skus = skus;
        this.handler = handler;
        this.listener = listener;
    }

    @Override
    public final void run() {
    	// Default success result built from message 16, which is replaced when the query throws.
    	IabResult result = new IabResult(0, IabMessages.getMessage(16));
        Inventory inventory = null;
        try {
            inventory = helper.queryInventory(this.skus);
        } catch (IabException e) {
            result = e.getResult();
        }

        this.helper.endAsyncOperation();

        if (!result.isFailure()) {
        	// Skipped on failure, so the inventory stored earlier stays in place.
        	IapManager.getInstance().getHelper().inventory = inventory;
        }
        handler.post(new InventoryResultNotifier(this, listener, result, inventory));
    }

}
