/*
 * Passes a click on the close button to the close handler of the container's banner, if one is
 * set.
 */
package com.renbetix.sdk.ui;

import android.view.View;

final class CloseButtonListener implements View.OnClickListener {

    /*
     * UI element click handler.
     */
    private BannerContainer owner;

    CloseButtonListener(BannerContainer owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        // With no handler set, the click is ignored.
        if (this.owner.banner.closeHandler != null) {
            this.owner.banner.closeHandler.onClose();
        }
    }
}
