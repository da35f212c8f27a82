/*
 * Turns a dismissal callback into a DismissTask posted to a Handler on the calling thread's
 * looper, so the OverlayManager removes the impression's views on a later message rather than
 * inside the callback.
 */
package com.sdk.ads.view;

import android.content.Context;
import android.os.Handler;

import com.app.sdk.impression.AdImpression;

final class DismissScheduler implements DismissCallback {
    final OverlayManager overlayManager;
    private final Context context;

    DismissScheduler(OverlayManager overlayManager, Context context) {
        this.overlayManager = overlayManager;
        this.context = context;
    }

    @Override
    public final void onDismissed(AdImpression impression) {
        new Handler().post(new DismissTask(this, impression, context));
    }
}
