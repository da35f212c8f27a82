/*
 * Wraps Google Play's in-app billing service (API version 3), for in-app items only. startSetup
 * must bind and succeed first: queryInventory and launchPurchaseFlow report response -1012 while
 * setupDone is false. The async calls are serialized through startAsyncOperation and
 * endAsyncOperation, which allow one operation at a time. Their results are posted back through a
 * Handler created on the calling thread. A purchase starts in launchPurchaseFlow and returns
 * through handleActivityResult, so the activity must forward its activity results there.
 */
package com.rentevo.iab.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.android.vending.billing.IInAppBillingService;
import com.billing.callback.InstallReceiver;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * In-app billing (version 3) helper: binds to Google Play's billing service, queries the
 * inventory, runs the purchase flow and consumes purchases.
 */
public class IabHelper {
    /**
     * Every service call passes this type, so subscriptions are never queried or bought through
     * this helper.
     */
    private static final String ITEM_TYPE = "inapp";

    /**
     * Set to true only when isBillingSupported answers response 0, and cleared by dispose.
     */
    public boolean setupDone;
    /**
     * Null until onServiceConnected runs, and null again after a disconnect or dispose.
     */
    public IInAppBillingService billingService;
    /**
     * Holds the application context rather than the caller's, so the helper keeps no reference to
     * an activity.
     */
    public Context context;
    /** The last inventory a QueryInventoryTask loaded. */
    public Inventory inventory;

    /**
     * Assigned only when bindService succeeded, so dispose unbinds only a connection that was
     * actually made.
     */
    private ServiceConnection serviceConnection;
    private boolean asyncInProgress;
    private String asyncOperation = "";
    /**
     * Request code of the pending purchase flow; handleActivityResult ignores results whose code
     * differs from it.
     */
    private int requestCode;
    /**
     * Set only once a buy intent is obtained, and cleared when a result is handed over, so each
     * flow delivers at most one result.
     */
    private PurchaseResultHandler purchaseListener;

    /**
     * @param key the app's public key; this helper checks no purchase signature
     */
    public IabHelper(Context context, String key) {
        this.context = context.getApplicationContext();
    }

    /**
     * Binds to the billing service and tells the listener whether it supports in-app items.
     */
    public void startSetup(final SetupResultHandler listener) {
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                billingService = IInAppBillingService.Stub.asInterface(service);
                IabResult result;
                try {
                    // Asks whether API version 3 supports in-app items for this package; only
                    // response 0 counts as supported.
                    int response = billingService.isBillingSupported(3, context.getPackageName(), ITEM_TYPE);
                    setupDone = response == 0;
                    // On success the message is IabMessages entry 0; otherwise it is empty, so
                    // IabResult falls back to the response's own description.
                    result = new IabResult(response, setupDone ? IabMessages.getMessage(0) : "");
                } catch (RemoteException e) {
                    // A remote failure during the check reports -1001 and leaves setupDone false.
                    result = new IabResult(-1001, "");
                }
                // Runs inside the service connection callback, so the listener hears on the main
                // thread after the bind completes.
                listener.onSetupFinished(result);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                billingService = null;
            }
        };
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // Pins the intent to the Play Store package, so only its billing service can match.
        intent.setPackage("com.android.vending");
        // If no installed service matches the intent, bindService is never tried and setup fails
        // at once with response 3.
        if (!context.getPackageManager().queryIntentServices(intent, 0).isEmpty()
                && context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            serviceConnection = connection;
        } else {
            // A failed setup is reported synchronously, before startSetup returns.
            listener.onSetupFinished(new IabResult(3, ""));
        }
    }

    public void dispose() {
        setupDone = false;
        if (serviceConnection != null) {
            // Unbinds only when the bind succeeded; unbindService on a connection that was never
            // bound would throw.
            context.unbindService(serviceConnection);
            serviceConnection = null;
        }
        billingService = null;
        purchaseListener = null;
    }

    public synchronized void startAsyncOperation(String operation) {
        // Allows one async operation at a time; a second start throws, and its message names the
        // operation still running.
        if (asyncInProgress) {
            throw new IllegalStateException(IabMessages.getMessage(31) + asyncOperation);
        }
        asyncOperation = operation;
        asyncInProgress = true;
    }

    public synchronized void endAsyncOperation() {
        // Every start must be paired with this call, or every later async operation throws.
        asyncOperation = "";
        asyncInProgress = false;
    }

    private static int getResponseCode(Bundle bundle) {
        // A null bundle or a missing RESPONSE_CODE counts as 0 (success). The value is read as a
        // Number, so both Integer and Long codes work.
        Object code = bundle == null ? null : bundle.get("RESPONSE_CODE");
        return code == null ? 0 : ((Number) code).intValue();
    }

    /**
     * The purchases the user owns and the details of those and of the given skus.
     */
    public Inventory queryInventory(List moreSkus) throws IabException {
        return queryInventory(true, moreSkus);
    }

    private Inventory queryInventory(boolean querySkuDetails, List moreSkus) throws IabException {
        if (!setupDone) {
            // Fails with -1012 before any service call when setup has not succeeded.
            throw new IabException(-1012, IabMessages.getMessage(20) + IabMessages.getOperationName(3));
        }
        Inventory found = new Inventory();
        try {
            String continuationToken = null;
            // Pages through the owned purchases: each reply may carry a continuation token, and a
            // null or empty token ends the loop.
            do {
                Bundle owned = billingService.getPurchases(3, context.getPackageName(), ITEM_TYPE, continuationToken);
                int response = getResponseCode(owned);
                if (response != 0) {
                    throw new IabException(response, IabMessages.getMessage(27));
                }
                ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                // Pairs each purchase's data with the signature at the same index, which assumes
                // both lists have equal length.
                for (int i = 0; i < data.size(); i++) {
                    found.addPurchase(new Purchase(data.get(i), signatures.get(i)));
                }
                continuationToken = owned.getString("INAPP_CONTINUATION_TOKEN");
            } while (!TextUtils.isEmpty(continuationToken));

            // Starts from the keys of the purchases found, then adds each extra sku not already
            // present. For example, owned {a} with moreSkus [a, b] gives [a, b].
            ArrayList<String> skus = new ArrayList<String>(found.purchases.keySet());
            if (querySkuDetails && moreSkus != null) {
                for (Object sku : moreSkus) {
                    if (!skus.contains(sku)) {
                        // Each element of moreSkus is cast to String, so any other element type
                        // throws ClassCastException.
                        skus.add((String) sku);
                    }
                }
            }
            // Skips the details request when details were not asked for, or when there is nothing
            // to look up.
            if (querySkuDetails && !skus.isEmpty()) {
                Bundle query = new Bundle();
                query.putStringArrayList("ITEM_ID_LIST", skus);
                Bundle details = billingService.getSkuDetails(3, context.getPackageName(), ITEM_TYPE, query);
                int response = getResponseCode(details);
                if (response != 0) {
                    throw new IabException(response, IabMessages.getMessage(26));
                }
                for (String json : details.getStringArrayList("DETAILS_LIST")) {
                    found.addSkuDetails(new SkuDetails(json));
                }
            }
        } catch (RemoteException e) {
            // Service and parsing failures are rethrown as IabException with -1001 and -1002, and
            // the original exception is kept as the cause.
            throw new IabException(-1001, IabMessages.getMessage(29), e);
        } catch (JSONException e) {
            throw new IabException(-1002, IabMessages.getMessage(28), e);
        }
        return found;
    }

    /**
     * Queries the owned purchases on a thread of its own; the listener hears on this thread.
     */
    public void queryInventoryAsync(final boolean querySkuDetails, final List moreSkus,
            final QueryResultListener listener) {
        // Created on the calling thread, so that thread needs a Looper, and the listener runs
        // there.
        final Handler handler = new Handler();
        // Throws synchronously, before any thread starts, when another async operation is in
        // progress.
        startAsyncOperation(IabMessages.getOperationName(3));
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Starts from a success result; only a thrown IabException replaces it.
                IabResult result = new IabResult(0, IabMessages.getMessage(15));
                final PurchaseStore store = new PurchaseStore();
                try {
                    // Only the purchases map is copied into the store handed to the listener.
                    store.purchases.putAll(queryInventory(querySkuDetails, moreSkus).purchases);
                } catch (IabException e) {
                    result = e.getResult();
                }
                // Ends the operation before posting, so the listener can start another one right
                // away.
                endAsyncOperation();
                final IabResult done = result;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onQueryFinished(done, store);
                    }
                });
            }
        }).start();
    }

    /**
     * Opens the billing service's purchase screen for the sku; its answer comes back through
     * handleActivityResult. A purchase that cannot start is reported to the listener at once.
     */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, PurchaseResultHandler listener,
            String payload) {
        try {
            if (!setupDone) {
                // Fails with -1012 when setup has not succeeded; the catch below reports this to
                // the listener synchronously.
                throw new IabException(-1012, IabMessages.getMessage(20) + IabMessages.getOperationName(1));
            }
            Bundle buyIntent = billingService.getBuyIntent(3, context.getPackageName(), sku, ITEM_TYPE, payload);
            int response = getResponseCode(buyIntent);
            if (response != 0) {
                throw new IabException(response, IabMessages.getMessage(7));
            }
            // The request code and listener are stored only once a buy intent is obtained, so a
            // flow that fails early leaves any earlier pending flow's state untouched.
            this.requestCode = requestCode;
            this.purchaseListener = listener;
            PendingIntent pendingIntent = buyIntent.getParcelable("BUY_INTENT");
            // Starts the purchase screen with no extra intent flags; the answer arrives in the
            // activity's onActivityResult under this requestCode.
            activity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (IabException e) {
            // Each failure reaches the listener synchronously, with a null purchase.
            listener.onPurchaseFinished(e.getResult(), null);
        } catch (IntentSender.SendIntentException e) {
            listener.onPurchaseFinished(new IabResult(-1004, IabMessages.getMessage(8)), null);
        } catch (RemoteException e) {
            listener.onPurchaseFinished(new IabResult(-1001, IabMessages.getMessage(12)), null);
        }
    }

    /**
     * Hands the purchase screen's answer to the purchase listener.
     *
     * @return false when the result is not the purchase flow's
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        PurchaseResultHandler listener = purchaseListener;
        // Answers false for a different request code, or when no purchase is pending, so the
        // caller can handle the result itself.
        if (requestCode != this.requestCode || listener == null) {
            return false;
        }
        // Cleared before the listener runs, so a repeated result with the same code returns false.
        purchaseListener = null;
        Purchase purchase = null;
        IabResult result;
        // The checks go in order: cancellation first (even when data is null), then missing data,
        // then any other non-OK result code, then the billing response inside the extras.
        if (resultCode == Activity.RESULT_CANCELED) {
            result = new IabResult(-1005, IabMessages.getMessage(5));
        } else if (data == null) {
            result = new IabResult(-1002, IabMessages.getMessage(9));
        } else if (resultCode != Activity.RESULT_OK) {
            result = new IabResult(-1006, IabMessages.getMessage(11));
        } else {
            int response = getResponseCode(data.getExtras());
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
            if (response != 0) {
                result = new IabResult(response, IabMessages.getMessage(7));
            } else if (purchaseData == null || signature == null) {
                result = new IabResult(-1008, IabMessages.getMessage(10));
            } else {
                try {
                    // Parsing the purchase JSON may throw; that case gives -1002 and a null
                    // purchase.
                    purchase = new Purchase(purchaseData, signature);
                    result = new IabResult(0, IabMessages.getMessage(0));
                } catch (JSONException e) {
                    result = new IabResult(-1002, IabMessages.getMessage(6));
                }
            }
        }
        listener.onPurchaseFinished(result, purchase);
        return true;
    }

    /**
     * Consumes the purchases on a thread of its own; the listener hears of the first, the callback
     * of all, on this thread.
     */
    public void consumeAsync(List purchases, ConsumeListener listener, InstallReceiver callback) {
        // Created on the calling thread, like queryInventoryAsync's handler, so the callbacks run
        // on that thread.
        Handler handler = new Handler();
        // Throws before the consume thread starts if another async operation is in progress.
        startAsyncOperation(IabMessages.getOperationName(0));
        new Thread(new ConsumeTask(this, purchases, listener, handler, callback)).start();
    }
}
