package com.rentevo.nexus2.iap;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.rentevo.iab.util.IabHelper;
import com.rentevo.iab.util.IabMessages;
import com.rentevo.iab.util.Inventory;
import com.rentevo.iab.util.InventoryResultHandler;
import com.rentevo.iab.util.QueryInventoryTask;
import com.rentevo.iab.util.SkuDetails;
import com.rentevo.nexus2.Natives;

import java.util.ArrayList;

/**
 * Native - Java <-> IAP sdk (Google v3) bridge.
 **/

public final class IapManager {
	private static String KEY_APP_ID = "appId";
	private static String KEY_PRODUCT_ID = "productId";
	private static String KEY_ITEM_SEQUENCE = "itemSequence";
	private static String KEY_ITEM_NAME = "itemName";
	private static String KEY_ERROR_CODE = "errorCode";
	private static String KEY_SUB_ERROR_CODE = "subErrorCode";
	private static String KEY_RESULT_CODE = "resultCode";
	/**
	 * Spelled to match the extra written by GooglePlayIap.sendResult.
	 */
	private static String KEY_TRANSACTION_CHECK = "tansactionCheck";
	private static int FLAG_BIT_29 = 1 << 29; // 536870912
	private static int FLAG_BIT_30 = 1 << 30; // 1073741824
	/**
	 * Bits 29 and 30 together, equal to FLAG_BIT_29 | FLAG_BIT_30.
	 */
	private static int FLAG_BITS_29_30 = (3 << 29); // 1610612736

	/**
	 * Instance
	 */
	private static IapManager uniqueObject;

	/**
	 * Context
	 */
	public Activity activity;

	/**
	 * ProgressDialog
	 */
	public ProgressDialog progressDialog;

	/**
	 * Variables for Iap.
	 */
	public String appId;
	/**
	 * Only STATE_LAUNCH (5), set by init, lets launchPurchase start a purchase.
	 */
	public int state;
	public Handler handler;
	public ArrayList<String> skus;

	/**
	 * Constants for Iap.
	 */
	private static final String SPACE = " ";
	/**
	 * The request code the calling activity sees for the GooglePlayIap result; GooglePlayIap uses
	 * 10001 for its own request.
	 */
	private static int REQUEST_CODE = 99;
	private static int STATE_1 = 1;
	private static int STATE_2 = 2;
	private static int STATE_3 = 3;
	private static int STATE_4 = 4;
	private static int STATE_LAUNCH = 5;
	private static int STATE_6 = 6;
	private static int ERROR_CODE_NEG9999 = -9999;
	private static int ERROR_CODE_NEG9998 = -9998;
	private static int ERROR_CODE_NEG9997 = -9997;
	private static int ERROR_CODE_NEG9996 = -9996;
	private static int ERROR_CODE_NEG9995 = -9995;
	private static int ERROR_CODE_NEG9994 = -9994;
	private static int ERROR_CODE_NEG8999 = -8999;
	private static int ERROR_CODE_NEG8998 = -8998;
	private static int ERROR_CODE_NEG8997 = -8997;
	private static int ERROR_CODE_NEG8996 = -8996;
	private static int ERROR_CODE_NEG8995 = -8995;
	private static int ERROR_CODE_NEG8994 = -8994;

	/**
	 * Return Instance.
	 */
	public static IapManager getInstance() {
		// Created on first use; later calls return the same instance.
		if (uniqueObject == null) {
			uniqueObject = new IapManager();
		}
		return uniqueObject;
	}

	/**
	 * Set State for Launch Purchase.
	 */
	public final void setState(int state, String appId) {
		this.state = state;
		this.appId = appId;
	}

	/**
	 * Show Progress.
	 */
	public final void showProgress(String loadingMsg) {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		// Not cancelable, unlike the dialog in GooglePlayIap; any earlier dialog is dismissed
		// first so only one is shown.
		progressDialog = ProgressDialog.show(activity, "", loadingMsg, true, false);
	}

	/**
	 * Hide Progress.
	 */
	public final void hideProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	public static void releaseInstance() {
	}

	public static void resetInstance() {
	}

	/**
	 * Checks whether the helper is set up.
	 */
	private static boolean isHelperReady() {
		boolean ret = false;
		IabHelper helper = getInstance().getHelper();

		// False while no helper is stored; otherwise the helper's setupDone flag.
		if (helper == null) {
			ret = false;
		} else {
			ret = helper.setupDone;
		}
		return ret;
	}

	/**
	 * Init Method.
	 */
	public final void init(Activity a, int unused, String Id) {
		// STATE LAUNCH => Full Start
		state = STATE_LAUNCH;
		appId = Id;
		// Must be set before showProgress, setHelper or getHelper, which all go through this
		// activity.
		activity = a;
	}

	/**
	 * Set Skus for Query.
	 * 
	 * @param skusString
	 */
	public final void setSkus(String skusString) {
		// Trailing empty parts are dropped, e.g. "a/b/" gives [a, b], but "a//b" keeps an empty
		// sku and "" gives one empty sku; null throws.
		String[] skusArray = skusString.split("/");

		if (skus != null) {
			skus.clear();
			skus = null;
		}
		skus = new ArrayList<String>();

		for (int i = 0; i < skusArray.length; ++i) {
			skus.add(skusArray[i]);
		}
	}

	private ArrayList<String> getSkus() {
		return skus;
	}

	/**
	 * Set helper instance.<br>
	 * This method stores the helper object in the MyApplication instance.<br>
	 * 
	 * @param helper
	 *            Iab helper class instance
	 */
	public final void setHelper(IabHelper helper) {
		((MyApplication) activity.getApplication()).setHelper(helper);
		IabMessages.getMessage(1);
	}

	/**
	 * Get helper instance.
	 */
	public final IabHelper getHelper() {
		return ((MyApplication) activity.getApplication()).getHelper();
	}

	/**
	 * Check items the user already owned.<br>
	 * 
	 * @param skuId
	 *            Product ID
	 * @return <b>true</b> if skuId is contained in the inventory
	 */
	public final boolean isOwned(String skuId) {
		boolean isOwned;
		// Requires a stored helper; checks inventory.skuDetails, while hasSkuDetails checks inventory.purchases.
		final Inventory inventory = getHelper().inventory;

		if (inventory == null) {
			return false;
		}

		isOwned = inventory.skuDetails.containsKey(skuId) ? true : false;

		return isOwned;
	}

	/**
	 * Get the product ID's purchase value. <br>
	 * 
	 * @return The purchase value for the product ID
	 */
	public final String getOwnedValue(String skuId) {
		// "0" is returned both without an inventory and for an unknown sku.
		String ret = "0";
		Inventory inventory = getHelper().inventory;

		if (inventory == null) {
			return ret;
		}
		final SkuDetails productDetails = inventory.skuDetails.get(skuId);
		if (productDetails == null) {
			return ret;
		}
		ret = productDetails.toString();
		return ret;
	}

	/**
	 * Get the product ID's purchase data.<br>
	 * 
	 * @param skuId
	 *            Product ID
	 * @return The data of item
	 */
	public final String getPurchaseData(String skuId) {
		// Same "0" fallbacks as getOwnedValue.
		String ret = "0";
		final Inventory inventory = getHelper().inventory;
		if (inventory == null) {
			return ret;
		}
		final SkuDetails productDetails = inventory.skuDetails.get(skuId);
		if (productDetails == null) {
			return ret;
		}
		ret = productDetails.price;
		return ret;
	}

	/**
	 * Get the product ID's purchase signature.<br>
	 * 
	 * @param skuId
	 *            Product ID
	 * @return The signature of the item
	 */
	public final String getPurchaseSignature(String skuId) {
		String ret = "0";
		final Inventory inventory = getHelper().inventory;
		if (inventory == null) {
			return ret;
		}
		final SkuDetails productDetails = inventory.skuDetails.get(skuId);
		if (productDetails == null) {
			return ret;
		}
		ret = productDetails.description;
		return ret;
	}

	public final boolean hasSkuDetails(String skuId) {
		boolean bRet = false;
		final Inventory inventory = getHelper().inventory;

		if (inventory == null) {
			return false;
		}
		bRet = inventory.purchases.containsKey(skuId);

		return bRet;
	}

	/**
	 * Query the product info.<br>
	 * The result is handled by {@link QueryInventoryListener}.
	 * 
	 * @param skuId
	 *            product id
	 */
	public final void queryProduct(String skuId) {
		// If the sku is in the inventory, QueryInventoryListener consumes it and reports through
		// event 3004.
		getInstance().getHelper().queryInventoryAsync(false, null, new QueryInventoryListener(
				this, skuId));
	}

	/**
	 * Start Setup.<br>
	 * Queries the inventory for the skus on another thread.
	 */
	public final void startSetup() {
		getInstance();
		IabMessages.getMessage(2);
		try {
			IabHelper helper = getInstance().getHelper();
			ArrayList<String> itemSkus = getInstance().skus;
			InventoryResultHandler inventoryResultHandler = new InventoryResultHandler(this);
			// Created on the calling thread, which needs a Looper; without one the constructor
			// throws and the catch below reports it.
			Handler mHandler = new Handler();
			IabMessages.getOperationName(4);
			helper.startAsyncOperation(IabMessages.getOperationName(4));
			(new Thread(new QueryInventoryTask(helper, itemSkus, mHandler,
					inventoryResultHandler))).start();
		} catch (Exception e) {
			// Any exception, including no stored helper or no Looper, becomes event 3001 with code
			// -1.
			Natives.NativeEventMessage(3001, null, null, -1, 0, 0);
		}
	}

	private void showAlert(String title) {
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity);
		alertBuilder.setMessage(title);
		alertBuilder.setNeutralButton("OK", null);
		AlertDialog alert = alertBuilder.create();
		alert.show();
	}

	/**
	 * Set Handler.
	 * 
	 * @param handler
	 */
	public final void setHandler(Handler handler) {
		this.handler = handler;
	}

	/**
	 * Send Event. Always sends message 3001.
	 * 
	 * @param operationName
	 */
	public final void sendEvent(int operationName) {
		// operationName is ignored; setHandler must be called first or this throws.
		this.handler.sendMessage(Message.obtain(this.handler, 3001));
	}

	/**
	 * Send Event.
	 * 
	 * @param operationName
	 * @param complete
	 */
	public final void sendEvent(int operationName, int complete) {
		this.handler.sendMessage(Message.obtain(this.handler, operationName,
				complete, 0));
	}

	/**
	 * Send Event.
	 * 
	 * @param operationName
	 * @param obj
	 */
	public final void sendEvent(int operationName, Object obj) {
		this.handler.sendMessage(Message.obtain(this.handler, operationName,
				obj));
	}

	/**
	 * Launch Purchase Flow.<br>
	 * Starts GooglePlayIap for the product when the state is launch.
	 */
	public final void launchPurchase(final Activity activity,
			long itemSequence, String productId, String itemName) {
		// Any state other than 5 silently starts nothing.
		switch (state) {
		case (int) 0x00000005:
			Intent intent = new Intent(activity, GooglePlayIap.class);

			// create message with key-value.
			Bundle bundle = new Bundle();
			// Keys must match those read in GooglePlayIap.onCreate.
			bundle.putString(KEY_APP_ID, appId);
			bundle.putString(KEY_PRODUCT_ID, productId);
			bundle.putLong(KEY_ITEM_SEQUENCE, itemSequence);
			bundle.putString(KEY_ITEM_NAME, itemName);
			// send message to Android App Framework.
			intent.putExtras(bundle);
			activity.startActivityForResult(intent, REQUEST_CODE);
			break;

		default:
			break;
		}
	}
}
