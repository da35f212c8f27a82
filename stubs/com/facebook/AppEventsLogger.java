package com.facebook;

import android.content.Context;
import android.util.Log;

/* Stand-in for the Facebook SDK 3.x app event logger (outside ad service): logs the activation. */
public class AppEventsLogger {
    public static void activateApp(Context context, String applicationId) {
        Log.i("AppEventsLogger", "activateApp " + applicationId);
    }
}
