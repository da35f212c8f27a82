/*
 * A RelativeLayout for one ad slot that asks its AdManager for the slot's ad and swaps it in once
 * it is available. showContent can be called again and again: each call tries fetchAd, an empty
 * result shows a placeholder only on the first try, and after an ad is attached every later call
 * returns at once.
 */
package com.example.ads;

import android.content.Context;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

final class AdContainer extends RelativeLayout {

    private AdManager owner;
    private Context context;
    private String slotKey;
    private int slotId;
    /**
     * Set once an ad view is in place; from then on showContent does nothing, so the ad is never
     * replaced by this method.
     */
    private boolean attached = false;
    /**
     * Set at the end of every showContent call that gets past the attached check, so the
     * placeholder TextView is added at most once.
     */
    private boolean shown = false;

    AdContainer(AdManager owner, Context context, String slotKey, int slotId) {
        super(context);
        this.owner = owner;
        this.context = context;
        this.slotKey = slotKey;
        this.slotId = slotId;
    }

    /**
     * Shows the ad for this slot once it is available; until then a
     * placeholder text is shown the first time.
     */
    final void showContent() {
        if (attached) {
            return;
        }
        AdView av = fetchAd();
        if (av == null) {
            if (!shown) {
                TextView tv = new TextView(this.context);
                tv.setText(AdManager.placeholderText);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                addView(tv, matchParent());
            }
        } else {
            // Clears the placeholder, if one was added, before the ad view takes the whole layout.
            this.removeAllViews();
            addView(av, matchParent());
            av.dispatcher.dispatch(
                new AdMessage((byte) 3, owner.buildPayload()));
            attached = true;
        }
        shown = true;
    }

    private static LayoutParams matchParent() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * Gets the ad for display based on the slot key.
     */
    private synchronized AdView fetchAd() {
        AdView av = null;
        // Asks for ads with a one-element key list; only the first result is used, and the owner
        // becomes its click listener.
        List ads = owner.loadAds(context, Arrays.asList(slotKey),
                                 null, slotId, false);
        if (!ads.isEmpty()) {
            av = (AdView)ads.get(0);
            av.setOnClickListener(owner);
        }
        return av;
    }

}
