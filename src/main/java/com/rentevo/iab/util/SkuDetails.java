/*
 * Parses one product's JSON description into fields and keeps the raw JSON as its string form.
 */
package com.rentevo.iab.util;

import org.json.JSONException;
import org.json.JSONObject;

public final class SkuDetails  {

	/* JSON */
    private String json;

    /* ID */
    String productId;
    
    /* item type */
    private String type;

    /* price */
    public String price;

    /* item name */
    private String title;

    /* item description */
    public String description;

    public SkuDetails(String itemInfo) throws JSONException 
    {
    	this.json = itemInfo;

    	// Malformed JSON throws JSONException. optString returns an empty string for any missing
    	// key, so a product with no price gets "" rather than null.
    	JSONObject o = new JSONObject(this.json);
        
    	this.productId = o.optString("productId");
        this.type = o.optString("type");
        this.price = o.optString("price");
        this.title = o.optString("title");
        this.description = o.optString("description");
    }

    public final String getProductId() 
    {
        return this.productId;
    }

    private String getType() 
    {
        return this.type;
    }

    public final String getPrice() 
    {
        return this.price;
    }

    private String getTitle() 
    {
        return this.title;
    }

    public final String getDescription() 
    {
        return this.description;
    }

    /**
     * Returns the JSON exactly as it was passed in, so it can be parsed again.
     */
    public final String toString() 
    {
        return this.json;
    }
}
