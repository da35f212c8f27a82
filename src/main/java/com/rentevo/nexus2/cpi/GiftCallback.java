/*
 * Receives a JSON gift result or a closed notice; GiftManager.requestGift hands the registered
 * instance to CpiRequestTask.
 */
package com.rentevo.nexus2.cpi;

import org.json.JSONObject;

public abstract interface GiftCallback {
	public abstract void onGiftResult(JSONObject result);
	public abstract void onGiftClosed();
}
