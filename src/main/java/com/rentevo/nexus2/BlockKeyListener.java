package com.rentevo.nexus2;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Swallows the search, menu and back keys while the download dialog is shown.
 */
final class BlockKeyListener implements DialogInterface.OnKeyListener
{

    /** Handler that created this listener. */
    private DownloadMessageHandler handler;

    /**
     * Creates the listener for the given handler.
     */
    BlockKeyListener (final DownloadMessageHandler _handler)
    {
        this.handler = _handler;
    }

    @Override
    public final boolean onKey (DialogInterface dialog, int keyCode, KeyEvent event)
    {
        // Returning true consumes these keys, and together with setCancelable(false) the user
        // cannot close the dialog. All other keys pass through.
        return ( (keyCode == KeyEvent.KEYCODE_SEARCH)
                || (keyCode == KeyEvent.KEYCODE_MENU)
                || (keyCode == KeyEvent.KEYCODE_BACK));
    }
};
