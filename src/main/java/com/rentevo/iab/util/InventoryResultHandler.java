/*
 * Reports an inventory query outcome to native code as event 3001, carrying the result text and
 * response code.
 */
package com.rentevo.iab.util;

import com.rentevo.nexus2.Natives;
import com.rentevo.nexus2.iap.IapManager;

public class InventoryResultHandler 
{
	public IapManager manager;

	public InventoryResultHandler(IapManager helper){}
	
	public void onInventoryLoaded(IabResult result, Inventory inventory)
	{
		IapManager.getInstance();
	
		if(result.isFailure())
		{
			Natives.NativeEventMessage(3001, result.toString(), null, result.response, 0, 0);
		}
		else
		{		
		    // Both branches send 3001. Only on success does the fourth number carry the count of
		    // SKU details loaded; a failure sends 0 there and never touches inventory.
		    Natives.NativeEventMessage(3001, result.toString(), null, result.response, inventory.skuDetails.size(), 0);								
		}
	}
}
