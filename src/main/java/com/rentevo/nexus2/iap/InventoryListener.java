package com.rentevo.nexus2.iap;

import com.rentevo.iab.util.IabResult;
import com.rentevo.iab.util.Inventory;
import com.rentevo.nexus2.Natives;

/**
 * Reports the result of an inventory query to the native side.
 */
final class InventoryListener
{

	private IapManager owner;
	
	InventoryListener(IapManager iapManager) {
	}
				
	/**
	 * Event 3001; on success the fifth argument is the entry count of inventory.skuDetails, e.g. 3 entries
	 * gives 3, and on failure it is 0.
	 */
	public final void onInventoryQueried(IabResult result, Inventory inventory) {
	    IapManager.getInstance();

        if (result.isFailure()) {
	        Natives.NativeEventMessage(3001, result.toString(), null, result.response, 0, 0);
        }
        // load success
        else {
            Natives.NativeEventMessage(3001, result.toString(), null, result.response, inventory.skuDetails.size(), 0);
        }
    }
}
