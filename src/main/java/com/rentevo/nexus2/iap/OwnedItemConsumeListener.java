package com.rentevo.nexus2.iap;

import com.rentevo.iab.util.m;
import com.rentevo.iab.util.t;
import com.rentevo.iab.util.w;
import com.rentevo.iab.util.y;
import com.rentevo.nexus2.Natives;

final class OwnedItemConsumeListener implements m {
	private QueryInventoryListener owner;
	
	OwnedItemConsumeListener(QueryInventoryListener queryInventoryListener) {
		super();
		owner = queryInventoryListener;
		
	}

	@Override
	public final void a(w purchase, t result) {
		if (result.c()) {
			long purchaseTime = 0;
			String value = purchase.d;
			if(value != null) {
                try{
                    // Parsed as an int, so values beyond int range throw and leave purchaseTime 0.
                    purchaseTime = Integer.parseInt(value);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

			// On success the sku leaves inventory.b, so hasSkuDetails then returns false for it.
			y inventory = owner.owner.getHelper().f;
			if(inventory != null) {
                String sku = purchase.b;
                if (inventory.b.containsKey(sku)) {
                    inventory.b.remove(sku);
                }
            }
			Natives.NativeEventMessage(3004, result.toString(), null, result.a, purchaseTime, 0);
		} else {
			// On failure inventory.a(purchase) is called and -1010 is reported instead of
			// result.a.
			y inventory = owner.owner.getHelper().f;
			if(inventory != null)
                inventory.a(purchase);
			Natives.NativeEventMessage(3004, result.toString(), null, -1010, 0, 0);
		}
	}
}
