/*
 * Holds product details and owned purchases in two HashMaps keyed by SKU. Details are added only
 * through a package-private method, while purchases can be added and removed publicly. Both maps
 * are also public fields. Adding a second entry for the same SKU replaces the first. Lookups for
 * an unknown SKU return null or false, or "0" for price and description.
 */
package com.rentevo.iab.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Data container for the catalog 
 *
 */
public final class Inventory  {

	/* local data*/
	public Map<String, SkuDetails> skuDetails;
	public Map<String, Purchase> purchases;

    Inventory() 
    {
        this.skuDetails = new HashMap();
        this.purchases = new HashMap();
    }

    public final SkuDetails getSkuDetails(String sku) 
    {
        return (SkuDetails) this.skuDetails.get(sku);
    }

    public final int getSkuDetailsCount() 
    {
        return this.skuDetails.size();
    }

    public final boolean containsSkuDetails(String sku) 
    {
        return this.skuDetails.containsKey(sku);
    }

    final void addSkuDetails(SkuDetails d) 
    {
        // The key comes from the productId parsed out of the JSON. A product with no productId is
        // stored under the empty string.
        this.skuDetails.put(d.productId, d);
    }

    //return price of item with the SKU.
    public final String getPrice(String sku) 
    {
    	SkuDetails d = (SkuDetails) this.skuDetails.get(sku);
        // Gives the string "0" when the SKU has no details, so callers cannot tell a missing
        // product from one whose price text is "0".
        return d == null ? "0" : d.price;
    }

    //return description of item with the SKU.
    public final String getDescription(String sku) 
    {
    	SkuDetails d = (SkuDetails) skuDetails.get(sku);
        return d == null ? "0" : d.description;
    }

    //return purchase information of item with the SKU.
    private Purchase getPurchase(String sku) 
    {
        return (Purchase) this.purchases.get(sku);
    }

    public final boolean containsPurchase(String sku) 
    {
        return this.purchases.containsKey(sku);
    }

    public final void removePurchase(String sku) 
    {
        // A SKU that is not present is ignored, so removal never fails.
        if (this.purchases.containsKey(sku)) 
        {
            this.purchases.remove(sku);
        }
    }

    private List getPurchasedSkus() 
    {
        // Returns a new list, so changing it does not affect the map.
        return new ArrayList(this.purchases.keySet());
    }

    private List getPurchases() 
    {
        return new ArrayList(this.purchases.values());
    }

    public final void addPurchase(Purchase p) 
    {
        // Keyed by the purchase's SKU, so a later purchase of the same SKU overwrites the earlier
        // one.
        this.purchases.put(p.sku, p);
    }
}
