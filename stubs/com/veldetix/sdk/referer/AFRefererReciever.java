package com.veldetix.sdk.referer;

import android.content.Context;

import com.veldetix.sdk.util.AFSharedPreference;

/* Stand-in for the push-ad SDK's referrer store (outside code): reads the SDK's own preferences. */
public class AFRefererReciever {

    public static String getReferrer(Context context) {
        return AFSharedPreference.getString(context, "referrer");
    }
}
