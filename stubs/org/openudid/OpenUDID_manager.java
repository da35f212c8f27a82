package org.openudid;

import android.content.Context;
import android.provider.Settings;

/* Stand-in for the OpenUDID library (outside code): the device's ANDROID_ID serves as its id. */
public class OpenUDID_manager {
    private static String openUDID;

    public static void sync(Context context) {
        openUDID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getOpenUDID() {
        return openUDID;
    }
}
