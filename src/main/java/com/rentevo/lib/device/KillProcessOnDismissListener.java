/*
 * Ends the app's own process whenever the dialog built by DeviceInfo2.createAlertDialog is
 * dismissed, however it closes.
 */
package com.rentevo.lib.device;

import android.content.DialogInterface;

final class KillProcessOnDismissListener implements
android.content.DialogInterface.OnDismissListener
{
    @Override
    public final void onDismiss(DialogInterface dialoginterface)
    {
    	DeviceInfo2.log("|\tsetOnDismissListener.  OK");
    	android.os.Process.killProcess(android.os.Process.myPid());
    }
	
}
