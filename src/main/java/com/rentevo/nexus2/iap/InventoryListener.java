package com.rentevo.nexus2.iap;

import com.rentevo.iab.util.t;
import com.rentevo.iab.util.y;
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
	 * Event 3001; on success the fifth argument is the entry count of inventory.a, e.g. 3 entries
	 * gives 3, and on failure it is 0.
	 */
	public final void onInventoryQueried(t result, y inventory) {
	    IapManager.getInstance();

        if (result.d()) {
	        Natives.NativeEventMessage(3001, result.toString(), null, result.a, 0, 0);
        }
        // load success
        else {
            Natives.NativeEventMessage(3001, result.toString(), null, result.a, inventory.a.size(), 0);
        }
    }
}
