/*
 * Handles the end of a purchase flow. It hides the loading dialog, then reports the outcome as
 * native event 3002 together with a GooglePlayIap result code: 1 for success, 2 for failure. A
 * failure with response 7, which IabMessages lists as Item Already Owned, queries the inventory
 * again through the iap's purchase listener when a helper exists, instead of reporting. A success
 * counts only when the purchased SKU equals the product the iap requested; otherwise it is
 * reported as a mismatch with -1009.
 */
package com.rentevo.iab.util;

import com.rentevo.fishing.global.SkeletonLauncher;
import com.rentevo.nexus2.GameActivity;
import com.rentevo.nexus2.Natives;
import com.rentevo.nexus2.iap.GooglePlayIap;

public class PurchaseResultHandler
{
    public PurchaseResultHandler(GooglePlayIap googleplayiap)
    {
    	this.iap = googleplayiap;
    }

    public void onPurchaseFinished(IabResult iabresult, Purchase purchase)
    {
		((GameActivity) GameActivity.myActivity).SetShowLoadingDialog(false);

    	// Stays 0 on failure paths, and also when the purchase time is absent or cannot be parsed.
    	long timeInMillis = 0;
        if(iabresult.isFailure())
        {
            if(iabresult.response == 7)
            {				
    			// With no helper, this reports code 2 like other failures but does not call
    			// notifyDone.
    			if (GooglePlayIap.getHelper(iap) == null)
				{	
    				GooglePlayIap.logFailure();
    				Natives.NativeEventMessage(3002, iabresult.toString(), null, iabresult.response, 0, iabresult.response);
    				GooglePlayIap.sendResult(iap, 2, iabresult.response, 0, 0);
				}
				else
					GooglePlayIap.getHelper(iap).queryInventoryAsync(true, null, iap.purchaseListener);
            }
            else
            {				
            	GooglePlayIap.logFailure();
				Natives.NativeEventMessage(3002, iabresult.toString(), null, iabresult.response, 0, iabresult.response);
				GooglePlayIap.sendResult(iap, 2, iabresult.response, 0, 0);
				GooglePlayIap.notifyDone();
            }
        } else
        {
    		String timeInMillisStr = purchase.purchaseTime;

    		if(timeInMillisStr != null) {
	    		try {
	    			// A value that cannot be parsed, such as "abc", is printed and swallowed,
	    			// leaving timeInMillis at 0.
	    			timeInMillis = Long.parseLong(timeInMillisStr);
	    		} catch (Exception e) {
	    			e.printStackTrace();
	    		}
    		}

			// A successful store result for any SKU other than the one the iap asked for is still
			// reported as a failure.
			if (purchase.sku.equals(iap.productId)) {
				// Purchase data and signature are URL-encoded before they reach native code.
				Natives.NativeEventMessage(3002, iap.productId, purchase.orderId,GooglePlayIap.urlEncode(purchase.purchaseData), GooglePlayIap.urlEncode(purchase.signature), purchase.developerPayload, timeInMillis, 0);
				GooglePlayIap.sendResult(iap, 1, iabresult.response, timeInMillis, 0);
				
				((SkeletonLauncher) GameActivity.myActivity).getSOFilePath(iap.productId);
				((GameActivity) GameActivity.myActivity).AnalyticsPurchaseEnd(purchase.sku);
			} else {
				Natives.NativeEventMessage(3002, "SKU mismatched", null, -1009, timeInMillis,-1009);
				GooglePlayIap.sendResult(iap, 2, iabresult.response, timeInMillis, 0);
			}
        }
    }
    
    public final GooglePlayIap iap;
}
