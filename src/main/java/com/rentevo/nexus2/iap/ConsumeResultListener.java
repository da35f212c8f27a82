/*
 * Receives the outcome of a consume request and reports it twice: first as native event 3004
 * carrying the response code and purchase time, then through GooglePlayIap.sendResult, which
 * closes the owning purchase activity. The owner's notifyDone runs after either branch.
 */
package com.rentevo.nexus2.iap;

import com.rentevo.iab.util.ConsumeListener;
import com.rentevo.iab.util.IabResult;
import com.rentevo.iab.util.Purchase;
import com.rentevo.nexus2.Natives;

/**
 * Reports consume outcomes: result 1 on success, 32 with result.response on failure.
 */
final class ConsumeResultListener implements ConsumeListener {

  private GooglePlayIap owner = null;

  ConsumeResultListener(GooglePlayIap googlePlayIap) {
    super();
    owner = googlePlayIap;
  }

  @Override
  public final void onConsumed(Purchase purchase, IabResult result) {
    if (result.isSuccess()) {
      // item is consumed
      long consumeTime = 0;
      // The purchase time arrives as a string; if it is null or not a valid long, consumeTime
      // stays 0 and only a stack trace is printed. For example, "1500" gives 1500.
      String value = purchase.purchaseTime;
      if (value != null) {
        try {
          consumeTime = Long.parseLong(value);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
      // The native event is sent before sendResult, because sendResult finishes the activity and
      // clears the owner's product fields and helper.
      Natives.NativeEventMessage(3004, result.toString(), null, result.response, consumeTime, 0);
      GooglePlayIap.sendResult(owner, 1, 0, 0, 0);
    } else {
      // failed consume. notify error
      owner.logFailure();
      // The failure event always reports a time of 0.
      Natives.NativeEventMessage(3004, result.toString(), null, result.response, 0, 0);
      GooglePlayIap.sendResult(owner, 32, result.response, 0, 0); // *fail
    }

    // Runs on both branches, after the result has already been returned to the caller.
    owner.notifyDone();
  }
}
