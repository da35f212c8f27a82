/*
 * Map of purchases keyed by SKU. It is filled inside the package and read publicly. A missing SKU
 * yields null or false, and a second purchase for the same SKU replaces the first.
 */
package com.rentevo.iab.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PurchaseStore
{
    /**
     * Raw, package-visible HashMap whose keys are Purchase.sku values.
     */
    Map purchases;

    PurchaseStore()
    {
        purchases = new HashMap();
    }

    public final Purchase getPurchase(String s)
    {
        return (Purchase)purchases.get(s);
    }

    public final boolean containsPurchase(String s)
    {
        return purchases.containsKey(s);
    }
    
    private void removePurchase(String s)
    {
        if(purchases.containsKey(s))
            purchases.remove(s);
    }

    private List getPurchasedSkus()
    {
        return new ArrayList(purchases.keySet());
    }

    private List getPurchases()
    {
        return new ArrayList(purchases.values());
    }

    final void addPurchase(Purchase purchase)
    {
        purchases.put(purchase.sku, purchase);
    }
}
