package com.rentevo.iab.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase as the billing service reports it: its JSON and signature.
 */
public final class Purchase {
    public String orderId;
    public String sku;
    /** The developer payload, which GooglePlayIap makes from the item sequence number. */
    public int developerPayload;
    /** Milliseconds since the epoch, as text. */
    public String purchaseTime;
    String token;
    public String purchaseData;
    public String signature;

    public Purchase(String purchaseData, String signature) throws JSONException {
        this.purchaseData = purchaseData;
        this.signature = signature;

        JSONObject o = new JSONObject(purchaseData);
        this.orderId = o.optString("orderId");
        this.sku = o.optString("productId");
        this.developerPayload = o.optInt("developerPayload");
        this.purchaseTime = o.optString("purchaseTime");
        this.token = o.optString("purchaseToken");
    }

    public final String toString() {
        return this.purchaseData;
    }
}
