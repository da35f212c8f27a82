package com.e.a;

import android.content.Context;
import android.util.Log;

/* Stand-in for the bundled session analytics agent, under its short name (outside analytics service): logs what it is given. */
public class g {
    /** Starts a session under the API key. */
    public static void b(Context context, String apiKey) {
        Log.i("AnalyticsAgent", "start " + apiKey);
    }

    public static void b(boolean flag) {
        Log.i("AnalyticsAgent", "flag " + flag);
    }

    /** Ends the session. */
    public static void a(Context context) {
        Log.i("AnalyticsAgent", "end");
    }
}
