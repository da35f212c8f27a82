package com.google.android.a.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/* Stand-in for the bundled analytics library's install referrer receiver, under its short name (outside analytics service): logs the referrer. */
public class d extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("Analytics", "referrer " + intent.getStringExtra("referrer"));
    }
}
