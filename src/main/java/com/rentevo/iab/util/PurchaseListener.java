package com.rentevo.iab.util;

public interface PurchaseListener {
    void onPurchaseFinished(IabResult result, Purchase purchase);
}
