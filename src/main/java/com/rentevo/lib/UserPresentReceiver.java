package com.rentevo.lib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Waits for the user to unlock the screen (USER_PRESENT), then resumes the game once and
 * unregisters itself.
 */
final class UserPresentReceiver extends BroadcastReceiver {

    private final GvActivity activity;

    UserPresentReceiver(GvActivity activity, byte unused) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
            activity.unregisterReceiver(this);
            activity.onGameResume();
        }
    }
}
