/*
 * Handles the install-referrer broadcast. After passing the intent to its superclass, it records a
 * marker, then parses the referrer extra as &-separated key=value pairs. It keeps only the five
 * utm_ keys, in private shared preferences named Referrer_Data. loadReferrerParams reads the same
 * keys back.
 */
package com.rentevo.fishing.global;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public final class ReferrerReceiver extends com.google.android.a.a.d {

    private static final String[] utmParamKeys = { "utm_source", "utm_medium", "utm_term", "utm_content", "utm_campaign" };
    private static String referrerPrefsName = "Referrer_Data";

    @Override
	public final void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
        if (intent.getAction().equals("com.android.vending.INSTALL_REFERRER")) {
            SharedPreferences refPrefs = context.getSharedPreferences(referrerPrefsName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = refPrefs.edit();
            // Written before the referrer is parsed, so the marker is stored even when the extra
            // is missing or empty.
            editor.putString("refferer_a", "INSTALL_REFERRER");
            editor.commit();

            Map<String, String> referrerParams = new HashMap<String, String>();
            String referrer = intent.getStringExtra("referrer");
            if(referrer != null) {
                if(referrer.length() != 0) {

                    String[] params = referrer.split("&");
                    for(String param : params) {
                        // For example, utm_source=a=b splits to [utm_source, a, b] and stores a,
                        // while utm_term= splits to just [utm_term] because split drops trailing
                        // empty strings.
                        String[] keyValuePair = param.split("=");
                        // Parameters without a value are skipped
                        if(keyValuePair.length > 1) {
                            // A key seen twice keeps its last value, and values are stored exactly
                            // as received, with no URL decoding.
                            referrerParams.put(keyValuePair[0], keyValuePair[1]);
                        }
                    }
                    storeReferrerParams(context, referrerParams);
                }
            }
        }
	}

    /**
     * Keys outside utmParamKeys are dropped. A utm key absent from this referrer keeps any value
     * saved earlier, because only the keys present are written.
     */
    private static void storeReferrerParams(Context context, Map<String, String> params) {
        SharedPreferences refPrefs = context.getSharedPreferences(referrerPrefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = refPrefs.edit();

        String param;
        for(String key : utmParamKeys) {
            param = params.get(key);   // Skip if this param isn't in the referrer string
            if(param != null) {
                editor.putString(key, param);
            }
        }
        editor.commit();
    }

    public static Map<String, String> loadReferrerParams(Context context) {
        Map<String, String> params = new HashMap<String, String>();

        SharedPreferences refPrefs = context.getSharedPreferences(referrerPrefsName, Context.MODE_PRIVATE);

        String param;
        for(String key : utmParamKeys) {
            param = refPrefs.getString(key, null);
            if(param != null) {
                params.put(key, param);
            }
        }
        return params;
    }
}
