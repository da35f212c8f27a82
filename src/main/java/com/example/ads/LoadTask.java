/*
 * Runnable that resolves its key through the owner on whatever thread runs it. It then posts a
 * LoadCallback carrying itself and the result to a new Handler tied to that thread's Looper.
 */
package com.example.ads;

import android.content.Context;
import android.os.Handler;

final class LoadTask implements Runnable {

    final AdManager owner;
    final AdSource source;
    final Context context;
    final String key;

    LoadTask(AdManager owner, String key, Context c, AdSource a) {
        this.owner = owner;
        this.key = key;
        this.context = c;
        this.source = a;
    }

    public final void run() {
        String result = owner.resolveKey(key);
        new Handler().post(new LoadCallback(this, result));
    }

}
