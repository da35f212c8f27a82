package com.talmetec.tracking;

import android.content.Context;

/**
 * Event that tracks a user purchase.
 */
 final class PurchaseEvent extends BaseEvent{
	
	/**
     * Builds a purchase event
     * 
     * @param p_context The context that creates the event
     * @param p_purchaseValue The value sent under the username key
     * @param p_usd The purchase value on USD
     * @param p_transactionId The unique transaction identifier defined by the user
     */
    PurchaseEvent(Context p_context, String p_purchaseValue, Double p_usd, String p_transactionId) {
    	super(p_context, EventType.PURCHASE.getName());
    	// The purchase value is sent under the username key.
    	addParameter(EventKey.USERNAME, p_purchaseValue);
    	// p_usd is a boxed Double, so a null value throws NullPointerException here. For example,
    	// 4.99 is sent as "4.99".
    	addParameter(EventKey.FVALUE, p_usd.toString());
    	addParameter(EventKey.TVALUE, p_transactionId);
    }
  
}
