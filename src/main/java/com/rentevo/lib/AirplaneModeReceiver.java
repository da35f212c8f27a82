/*
 * Runs the activity's "froyo" data check when airplane mode is switched on, unless the no-check
 * flag is set; switching it off does nothing.
 */
package com.rentevo.lib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rentevo.lib.config.ConfigKeys;

final class AirplaneModeReceiver extends BroadcastReceiver {

    private GvActivity activity;

    AirplaneModeReceiver(GvActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        boolean turnOn = intent.getExtras().getBoolean("state");

        if (turnOn) {
            if (ConfigKeys.hasFlag(ConfigKeys.noCheckKey) == false) {
                activity.doFroyo();
            }
        }
    }
}
