/*
 * Passes a click on the info button to the banner's info handler, if one is set.
 */
package com.renbetix.sdk.ui;

import android.view.View;

final class InfoButtonListener implements View.OnClickListener {

    /*
     * UI element click handler.
     */
    private BannerContainer owner;

    InfoButtonListener(BannerContainer owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        if (this.owner.banner.infoHandler != null) {
            // The handler is called with two null arguments; with no handler set, the click is
            // ignored.
            this.owner.banner.infoHandler.onInfo(null, null);
        }
    }
}
