/*
 * Consumes each purchase in a batch through the helper's billing service on the thread that runs
 * it, and collects one IabResult per purchase in the same order. A failure for one purchase does
 * not stop the loop: a missing token, a helper that is not set up, a non-zero response or a
 * RemoteException becomes that purchase's result. After the loop it ends the helper's async
 * operation. It then posts the same purchase and result lists through the handler to the
 * ConsumeListener and to the InstallReceiver, each only if it is non-null.
 */
package com.rentevo.iab.util;

import android.os.Handler;
import android.os.RemoteException;

import com.billing.callback.InstallReceiver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Consume
 * Task
 */
final class ConsumeTask implements Runnable {
    /**
     * IabHelper
     * instance
     */
    private IabHelper helper;

    /**
     * Item
     * List
     */
    private final List skus;

    /**
     * Listener
     */
    private final ConsumeListener listener;

    /**
     * UI handler
     */
    private final Handler handler;

    /**
     * Callback
     */
    private final InstallReceiver callback;

    ConsumeTask(IabHelper helper, List skus, ConsumeListener listener, Handler handler, InstallReceiver callback) {
        this.helper = helper;
        this.skus = skus;
        this.listener = listener;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public final void run() {
        List list = new ArrayList();

        for (Iterator it = skus.iterator(); it.hasNext(); ) {
            Purchase purchase = (Purchase) it.next();
            try {
                IabHelper iabHelper = this.helper;
                IabMessages.getOperationName(0);
                try {
                    String token = purchase.token;
                    String sku = purchase.sku;
                    // A null or empty token fails with -1007 before the setup check, so such a
                    // purchase never reaches the billing service.
                    if (token == null || token.equals("")) {
                        throw new IabException(-1007, new StringBuilder(String.valueOf(IabMessages.getMessage(21))).append(sku).append(" ").append(purchase).toString());
                    }
                    // This check runs inside the loop, so when setup is not done each purchase
                    // gets its own -1012 result.
                    if (!iabHelper.setupDone) {
                        throw new IabException(-1012, IabMessages.getMessage(30));
                    }
                    // API version 3 consume request
                    int response = iabHelper.billingService.consumePurchase(3, iabHelper.context.getPackageName(), token);
                    // The billing response is used as the error code as it stands; for example, a
                    // response of 8 produces an IabException carrying 8.
                    if (response != 0) {
                        throw new IabException(response, new StringBuilder(String.valueOf(IabMessages.getMessage(22))).append(sku).toString());
                    }
                } catch (RemoteException e) {
                    // The RemoteException is rethrown as -1001, so the outer catch records it the
                    // same way as the other errors.
                    throw new IabException(-1001, new StringBuilder(String.valueOf(IabMessages.getMessage(23))).append(purchase).toString(), e);
                }
                // Reached only when nothing was thrown, so each purchase adds exactly one entry,
                // either here or in the catch below.
                list.add(new IabResult(0, new StringBuilder(String.valueOf(IabMessages.getMessage(14))).append(purchase.sku).toString()));
            } catch (IabException e) {
                list.add(e.getResult());
            }
        }

        // Runs once every purchase has been tried and before either notifier is posted.
        helper.endAsyncOperation();

        // Both notifiers share the same list objects.
        if (listener != null) {
            handler.post(new ConsumeResultNotifier(this, listener, skus, list));
        }

        if (callback != null) {
            handler.post(new ConsumeCallbackNotifier(this, callback, skus, list));
        }
    }

}
