package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/*
 * Stand-in for Google Play's in-app billing service (version 3), the host that the billing helper
 * binds to with the action com.android.vending.billing.InAppBillingService.BIND. It holds the
 * products it is given and answers unpaid: nothing here records a purchase, and its buy intent
 * names no screen that takes payment, so a purchase flow comes back cancelled. Only tests put
 * purchases into owned.
 */
public class InAppBillingService extends IInAppBillingService.Stub {
    private final Context context;
    /** sku to its details JSON */
    private final Map<String, String> products = new LinkedHashMap<String, String>();
    /** sku to the purchase JSON of each purchase the user owns */
    protected final Map<String, String> owned = new LinkedHashMap<String, String>();

    /** Each product is the details JSON of one sku (productId, type, price, title, description). */
    public InAppBillingService(Context context, String... products) throws JSONException {
        this.context = context;
        for (String json : products) {
            this.products.put(new JSONObject(json).getString("productId"), json);
        }
    }

    private static Bundle response(int code) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", code);
        return bundle;
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return apiVersion == 3 && "inapp".equals(type) ? 0 : 3;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<String>();
        for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
            if (products.containsKey(sku)) {
                details.add(products.get(sku));
            }
        }
        Bundle bundle = response(0);
        bundle.putStringArrayList("DETAILS_LIST", details);
        return bundle;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        if (!products.containsKey(sku)) {
            return response(4);
        }
        if (owned.containsKey(sku)) {
            return response(7);
        }
        Bundle bundle = response(0);
        Intent purchase = new Intent("com.android.vending.billing.PURCHASE").putExtra("productId", sku);
        bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, purchase, PendingIntent.FLAG_IMMUTABLE));
        return bundle;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> signatures = new ArrayList<String>();
        for (int i = 0; i < owned.size(); i++) {
            signatures.add("");
        }
        Bundle bundle = response(0);
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>(owned.values()));
        bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return bundle;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        try {
            for (Iterator<String> it = owned.values().iterator(); it.hasNext(); ) {
                if (new JSONObject(it.next()).optString("purchaseToken").equals(purchaseToken)) {
                    it.remove();
                    return 0;
                }
            }
        } catch (JSONException e) {
            return 6;
        }
        return 8;
    }
}
