/*
 * Click listener for the OK button of the handler's warning dialogs; its click callback does
 * nothing, so a click simply closes the dialog.
 */
package com.rentevo.lib;

import android.content.DialogInterface;

final class DialogCloseListener implements android.content.DialogInterface.OnClickListener {

    private GvMessageHandler	owner;

    DialogCloseListener(GvMessageHandler owner) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

    }
}
