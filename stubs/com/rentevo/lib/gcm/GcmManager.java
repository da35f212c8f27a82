/*
 * Stand-in for Google's push registration (the old GCM client library, which no registry
 * serves). Google's push service is a host: register() hands out a local registration id at
 * once instead of asking the service, and the id and the "registered on our server" flag are
 * kept in this app's preferences.
 */
package com.rentevo.lib.gcm;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class GcmManager {

    private static final String PREFS = "com.google.android.gcm";

    private GcmManager() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void checkDevice(Context context) {
    }

    public static void register(Context context, String... senderIds) {
        prefs(context).edit().putString("regId", "local-" + UUID.randomUUID()).commit();
    }

    public static void unregister(Context context) {
        prefs(context).edit().remove("regId").putBoolean("onServer", false).commit();
    }

    public static String getRegistrationId(Context context) {
        return prefs(context).getString("regId", "");
    }

    public static boolean isRegisteredOnServer(Context context) {
        return prefs(context).getBoolean("onServer", false);
    }

    public static void setRegistered(Context context, boolean registered) {
        prefs(context).edit().putBoolean("onServer", registered).commit();
    }

    public static void onDestroy(Context context) {
    }
}
