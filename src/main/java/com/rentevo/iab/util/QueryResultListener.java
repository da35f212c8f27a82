/*
 * Receives a query's result status together with the purchases it found.
 */
package com.rentevo.iab.util;

public interface QueryResultListener
{	
	public abstract void onQueryFinished(IabResult result, PurchaseStore store);
}
