/*
 * Calls DrmActivity.callGameActivity through the MessageHandler it was given, so OK on an auth
 * warning retries registration and launch.
 */
package com.rentevo.lib;

import android.content.DialogInterface;

final class RetryOnClickListener implements DialogInterface.OnClickListener {
    private MessageHandler activity;

    RetryOnClickListener(MessageHandler mHandler) {
        activity = mHandler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.activity.callGameActivity();
    }
}
