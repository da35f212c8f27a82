/*
 * Runnable that builds a WebDialog from the given builder, stores it in manager.webDialog, makes
 * its window full screen, attaches the listener and shows it. Android only allows dialogs to be
 * shown from the UI thread, so this must run there. Keeping the dialog in the manager lets
 * WrappedDialogListener dismiss and clear it when the dialog completes.
 */
package com.rentevo.fishing.facebook;

import android.os.Bundle;
import android.view.WindowManager;

import com.facebook.widget.WebDialog;

final class ShowDialogTask implements Runnable
{
    private FacebookManager manager;
    private final WebDialog.Builder builder;
    private final WebDialog.OnCompleteListener listener;
    private final String action;
    private final Bundle params;
    
    ShowDialogTask(FacebookManager manager, 
            final WebDialog.Builder builder, 
            final WebDialog.OnCompleteListener listener,
            final String action,
            final Bundle params)
    {
        this.manager = manager;
        this.builder = builder;
        this.listener = listener;
        this.action = action;
        this.params = params;
    }

    @Override
    public void run()
    {
        // Replaces any dialog reference already stored in the manager.
        this.manager.webDialog = this.builder.build();
        
        this.manager.webDialog.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.manager.webDialog.setOnCompleteListener(this.listener);
        this.manager.webDialog.show();
    }    
}
