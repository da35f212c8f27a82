/*
 * Ends the app's own process when the neutral button of the dialog built by
 * DeviceInfo2.createAlertDialog is pressed.
 */
package com.rentevo.lib.device;

import android.content.DialogInterface;

final class KillProcessOnClickListener implements 
android.content.DialogInterface.OnClickListener
{
    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
    	DeviceInfo2.log("|\tsetNeutralButton.  OK");
    	android.os.Process.killProcess(android.os.Process.myPid());
    }
}
