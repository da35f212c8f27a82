/*
 * Handles the result of consuming a purchase the user already owned, as found by
 * QueryInventoryListener. It keeps the helper's cached inventory in step with the outcome and
 * reports native event 3004. The helper is reached through the owner's IapManager.
 */
package com.rentevo.nexus2.iap;

import com.rentevo.iab.util.ConsumeListener;
import com.rentevo.iab.util.IabResult;
import com.rentevo.iab.util.Inventory;
import com.rentevo.iab.util.Purchase;
import com.rentevo.nexus2.Natives;

final class OwnedItemConsumeListener implements ConsumeListener {
	private QueryInventoryListener owner;
	
	OwnedItemConsumeListener(QueryInventoryListener queryInventoryListener) {
		super();
		owner = queryInventoryListener;
		
	}

	@Override
	public final void onConsumed(Purchase purchase, IabResult result) {
		if (result.isSuccess()) {
			// As in the other consume listener, a null or non-numeric purchase time leaves the
			// value at 0.
			long purchaseTime = 0;
			String value = purchase.purchaseTime;
			if(value != null) {
                try{
                    purchaseTime = Long.parseLong(value);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

			// On success the sku leaves inventory.purchases, so hasSkuDetails then returns false for it.
			Inventory inventory = owner.owner.getHelper().inventory;
			// When the helper has no cached inventory, only the native event is sent.
			if(inventory != null) {
                String sku = purchase.sku;
                if (inventory.purchases.containsKey(sku)) {
                    inventory.purchases.remove(sku);
                }
            }
			Natives.NativeEventMessage(3004, result.toString(), null, result.response, purchaseTime, 0);
		} else {
			// On failure inventory.addPurchase(purchase) is called and -1010 is reported instead of
			// result.response.
			Inventory inventory = owner.owner.getHelper().inventory;
			// The purchase is put back so that hasSkuDetails still finds the sku after a failed
			// consume.
			if(inventory != null)
                inventory.addPurchase(purchase);
			Natives.NativeEventMessage(3004, result.toString(), null, -1010, 0, 0);
		}
	}
}
