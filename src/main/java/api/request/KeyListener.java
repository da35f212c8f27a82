/*
 * Dialog key handler that closes the featured-app dialog with action 2 on an event whose action is
 * 0 and whose key code is 4.
 */
package api.request;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class KeyListener implements DialogInterface.OnKeyListener {

    @Override
    public final boolean onKey(DialogInterface dialoginterface, int i, KeyEvent keyevent) {
        boolean flag;
        if ((flag = (keyevent.getAction() == 0) && (i == 4))) {
            FeaturedApp.handleAction(2);
        }
        // Returning true consumes only that event; every other key event passes to the dialog.
        return flag;
    }

}
