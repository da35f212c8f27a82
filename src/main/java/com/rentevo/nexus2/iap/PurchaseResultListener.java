package com.rentevo.nexus2.iap;

import com.rentevo.iab.util.q;
import com.rentevo.iab.util.t;
import com.rentevo.iab.util.v;
import com.rentevo.iab.util.w;
import com.rentevo.nexus2.Natives;

/**
 * Handles the inventory query result for the product being purchased.
 */
final class PurchaseResultListener implements q {

  private GooglePlayIap owner = null;

  PurchaseResultListener(GooglePlayIap googlePlayIap) {
    owner = googlePlayIap;
  }

  /**
   * On failure sends event 3003 and result 2 with result.a; if the product is absent from
   * purchases, no event or result is sent.
   */
  @Override
  public final void a(t result, v purchases) {
    if (result.d()) {
      owner.logFailure();
      Natives.NativeEventMessage(3003, result.toString(), null, result.a, 0, result.a);

      GooglePlayIap.sendResult(owner, 2, result.a, 0, 0); // *fail
      owner.notifyDone();
      return;
    }

    if (purchases.b(owner.productId)) {
      w purchase = purchases.a(owner.productId);

      // Stays 0 when purchase.d is null or not a valid long; the same value is reported as
      // subErrorCode.
      long time = 0;
      String purchaseTime = purchase.d;
      if (purchaseTime != null) {
        try {
          time = Long.parseLong(purchaseTime);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      if (purchase.b.equals(owner.productId)) {
        // item purchase success
        Natives.NativeEventMessage(3003, owner.productId, purchase.a, owner.urlEncode(purchase.f),
            owner.urlEncode(purchase.g), purchase.c, time, 7);
        GooglePlayIap.sendResult(owner, 1, result.a, time,
            0); // *success

      } else {
        // sku mismatched
        Natives.NativeEventMessage(3003, "SKU mismatched", null, -1009, time, -1009);
        GooglePlayIap.sendResult(owner, 2, result.a, time, 0); // *fail
      }
    }

    owner.notifyDone();
  }

}
