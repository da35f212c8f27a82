package com.rentevo.nexus2.iap;

import com.rentevo.iab.util.m;
import com.rentevo.iab.util.t;
import com.rentevo.iab.util.w;
import com.rentevo.nexus2.Natives;

/**
 * Reports consume outcomes: result 1 on success, 32 with result.a on failure.
 */
final class ConsumeResultListener implements m {

  private GooglePlayIap owner = null;

  ConsumeResultListener(GooglePlayIap googlePlayIap) {
    super();
    owner = googlePlayIap;
  }

  @Override
  public final void a(w purchase, t result) {
    if (result.c()) {
      // item is consumed
      long consumeTime = 0;
      String value = purchase.d;
      if (value != null) {
        try {
          // Parsed as an int, so a longer value such as "1500000000000" throws and leaves
          // consumeTime 0.
          consumeTime = Integer.parseInt(value);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
      Natives.NativeEventMessage(3004, result.toString(), null, result.a, consumeTime, 0);
      GooglePlayIap.sendResult(owner, 1, 0, 0, 0);
    } else {
      // failed consume. notify error
      owner.logFailure();
      Natives.NativeEventMessage(3004, result.toString(), null, result.a, 0, 0);
      GooglePlayIap.sendResult(owner, 32, result.a, 0, 0); // *fail
    }

    owner.notifyDone();
  }
}
