package com.f;

import android.content.Context;
import android.util.Log;

/* Stand-in for the bundled install and purchase tracker, under its short name (outside ad tracking service): logs what it is given. */
public class h {
    private String source;

    public h(Context context, String advertiserId, String conversionKey) {
        Log.i("AppTracker", "advertiser " + advertiserId);
    }

    /** The install. */
    public void a() {
        Log.i("AppTracker", "install");
    }

    /** The package that started the app, sent with the next event. */
    public void b(String source) {
        this.source = source;
    }

    public void a(String event) {
        Log.i("AppTracker", event + " " + source);
    }

    public void a(String event, double revenue, String currency) {
        Log.i("AppTracker", event + " " + revenue + " " + currency + " " + source);
    }
}
