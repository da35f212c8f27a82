package com.google.android.a.a;

import android.content.Context;
import android.util.Log;

/* Stand-in for the bundled analytics library's page tracker, under its short name (outside analytics service): logs what it is given. */
public class j {
    private static j instance;

    public static synchronized j a() {
        if (instance == null) {
            instance = new j();
        }
        return instance;
    }

    /** Starts tracking for the account. */
    public void a(String account, Context context) {
        Log.i("Analytics", "start " + account);
    }

    /** A page view. */
    public void a(String page) {
        Log.i("Analytics", "page " + page);
    }

    /** The campaign address. */
    public void b(String url) {
        Log.i("Analytics", "campaign " + url);
    }

    /** Sends what was tracked. */
    public void b() {
        Log.i("Analytics", "dispatch");
    }

    /** Stops tracking. */
    public void d() {
        Log.i("Analytics", "stop");
    }
}
