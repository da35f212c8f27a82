/*
 * Dismisses the given popup window when the view it is attached to is clicked.
 */
package com.rentevo.nexus2;

import android.view.View;
import android.widget.PopupWindow;

final class PopupCloseListener implements View.OnClickListener {
	
    private PopupHandler handler;
    private final PopupWindow popup;
    PopupCloseListener(PopupHandler handler, PopupWindow popup) {
        this.popup = popup;
    }

    public final void onClick(View paramView) {
        // Checked so a click after the popup has closed does nothing.
        if (popup.isShowing()) {
            popup.dismiss();
        }
    }
    
}
