package com.rentevo.nexus2.iap;

import com.rentevo.iab.util.IabResult;
import com.rentevo.iab.util.Purchase;
import com.rentevo.iab.util.PurchaseStore;
import com.rentevo.iab.util.QueryResultListener;
import com.rentevo.nexus2.Natives;

/**
 * Handles the inventory query result for the product being purchased.
 */
final class PurchaseResultListener implements QueryResultListener {

  private GooglePlayIap owner = null;

  PurchaseResultListener(GooglePlayIap googlePlayIap) {
    owner = googlePlayIap;
  }

  /**
   * On failure sends event 3003 and result 2 with result.response; a product absent from
   * purchases is reported as a mismatched sku.
   */
  @Override
  public final void onQueryFinished(IabResult result, PurchaseStore purchases) {
    if (result.isFailure()) {
      owner.logFailure();
      Natives.NativeEventMessage(3003, result.toString(), null, result.response, 0, result.response);

      GooglePlayIap.sendResult(owner, 2, result.response, 0, 0); // *fail
      owner.notifyDone();
      return;
    }

    if (purchases.containsPurchase(owner.productId)) {
      Purchase purchase = purchases.getPurchase(owner.productId);

      // Stays 0 when purchase.purchaseTime is null or not a valid long; the same value is reported as
      // subErrorCode.
      long time = 0;
      String purchaseTime = purchase.purchaseTime;
      if (purchaseTime != null) {
        try {
          time = Long.parseLong(purchaseTime);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      if (purchase.sku.equals(owner.productId)) {
        // item purchase success
        Natives.NativeEventMessage(3003, owner.productId, purchase.orderId, owner.urlEncode(purchase.purchaseData),
            owner.urlEncode(purchase.signature), purchase.developerPayload, time, 7);
        GooglePlayIap.sendResult(owner, 1, result.response, time,
            0); // *success

      } else {
        // sku mismatched
        Natives.NativeEventMessage(3003, "SKU mismatched", null, -1009, time, -1009);
        GooglePlayIap.sendResult(owner, 2, result.response, time, 0); // *fail
      }
    } else {
      Natives.NativeEventMessage(3003, "SKU mismatched", null, -1009, 0, -1009);
      GooglePlayIap.sendResult(owner, 2, result.response, 0, 0); // *fail
    }

    owner.notifyDone();
  }

}
