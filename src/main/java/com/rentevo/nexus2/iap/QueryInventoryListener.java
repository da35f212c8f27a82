package com.rentevo.nexus2.iap;

import com.rentevo.iab.util.ConsumeListener;
import com.rentevo.iab.util.IabHelper;
import com.rentevo.iab.util.IabMessages;
import com.rentevo.iab.util.IabResult;
import com.rentevo.iab.util.Purchase;
import com.rentevo.iab.util.PurchaseStore;
import com.rentevo.iab.util.QueryResultListener;
import com.rentevo.nexus2.Natives;

import java.util.ArrayList;

/**
 * Listener that handles the store's view of the user's IAP items.
 *
 */
public final class QueryInventoryListener implements QueryResultListener
{
	private final String sku;
	final IapManager owner;

	public QueryInventoryListener(IapManager hm, String _sku)
	{		
		owner = hm;		
		sku = _sku;
	}

	@Override
	public final void onQueryFinished(IabResult result,  PurchaseStore purchaseStore)
	{
		//result error
		if (result.isFailure())
		{
			// A failed query is always reported as -1002, whatever result.response was, with the sku in
			// the message.
			final IabResult failedResult = new IabResult(-1002, 
					"Failed to query inventory: " + sku);
			Natives.NativeEventMessage(3004, failedResult.toString(), null, failedResult.response, 0, 0);
			return ;
		}

		if (purchaseStore.containsPurchase(sku))
		{
			final IabHelper	currHelper = IapManager.getInstance().getHelper();
			final Purchase	oldPurchase = purchaseStore.getPurchase(sku);
			
			// Consume the consumable SKU if we already purchased it.
			ConsumeListener	consumeListener	= new OwnedItemConsumeListener(this);
			final Purchase	consumePurchase	= oldPurchase;

			IabMessages.getOperationName(0);
			ArrayList<Purchase> consumeList = new ArrayList<Purchase>();
			consumeList.add(consumePurchase);
			// A one-element list; OwnedItemConsumeListener reports the outcome as event 3004.
			currHelper.consumeAsync(consumeList, consumeListener, null);
		}

		else // the sku is not in the inventory
		{
			// Reported with -1009, the same code PurchaseResultListener uses for a mismatched sku.
			Natives.NativeEventMessage(3004, "SKU mismatched.", null, -1009, 0, 0);

		}

	}
}
