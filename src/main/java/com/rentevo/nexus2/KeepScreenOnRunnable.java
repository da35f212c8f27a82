/*
 * Runnable that matches the activity window's keep-screen-on flag to Natives.isKeepScreenOn,
 * adding the flag when true and clearing it otherwise.
 */
package com.rentevo.nexus2;

import android.view.WindowManager;

final class KeepScreenOnRunnable implements Runnable
{
    @Override
    public final void run()
    {
        if (Natives.isKeepScreenOn)
        {
            GameActivity.myActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        else
        {
            GameActivity.myActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
