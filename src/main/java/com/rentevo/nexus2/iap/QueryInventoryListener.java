package com.rentevo.nexus2.iap;

import com.rentevo.iab.util.m;
import com.rentevo.iab.util.q;
import com.rentevo.iab.util.t;
import com.rentevo.iab.util.u;
import com.rentevo.iab.util.v;
import com.rentevo.iab.util.w;
import com.rentevo.nexus2.Natives;

import java.util.ArrayList;

/**
 * Listener that handles the store's view of the user's IAP items.
 *
 */
public final class QueryInventoryListener implements q
{
	private final String sku;
	final IapManager owner;

	public QueryInventoryListener(IapManager hm, String _sku)
	{		
		owner = hm;		
		sku = _sku;
	}

	@Override
	public final void a(t result,  v purchaseStore)
	{
		//result error
		if (result.d())
		{
			// A failed query is always reported as -1002, whatever result.a was, with the sku in
			// the message.
			final t failedResult = new t(-1002, 
					"Failed to query inventory: " + sku);
			Natives.NativeEventMessage(3003, failedResult.toString(), null, failedResult.a, 0, 0);
			return ;
		}

		if (purchaseStore.b(sku))
		{
			final com.rentevo.a.a.d	currHelper = IapManager.getInstance().getHelper();
			final w	oldPurchase = purchaseStore.a(sku);
			
			// Consume the consumable SKU if we already purchased it.
			m	consumeListener	= new OwnedItemConsumeListener(this);
			final w	consumePurchase	= oldPurchase;

			u.a(0);
			ArrayList<w> consumeList = new ArrayList<w>();
			consumeList.add(consumePurchase);
			// A one-element list; OwnedItemConsumeListener reports the outcome as event 3004.
			currHelper.a(consumeList, consumeListener, null);
		}

		else // the sku is not in the inventory
		{
			// Reported with -1009, the same code PurchaseResultListener uses for a mismatched sku.
			Natives.NativeEventMessage(3004, "SKU mismatched.", null, -1009, 0, 0);

		}

	}
}
