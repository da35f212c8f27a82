/*
 * Stores the push on/off choice as PushOnOff in the Fishing_Configurations preferences: 1 means
 * on, -1 off, and a missing key reads as 0.
 */
package com.rentevo.nexus2;

import android.content.Context;
import android.content.SharedPreferences;

import app.tasks.PushPrefsContinuation;

public final class PushSettings
{
    public static void setPushEnabled(Context context, boolean enabled)
    {
        final SharedPreferences sharedPrefs = context.getSharedPreferences("Fishing_Configurations", 0);
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        if (enabled)
        {
            editor.putInt("PushOnOff", 1);
        }
        else
        {
            editor.putInt("PushOnOff", -1);
        }
        editor.commit();
    }

    public static boolean isPushEnabled(Context context)
    {
        int pushSetting = context.getSharedPreferences("Fishing_Configurations", 0).getInt("PushOnOff", 0);
        // An unset value counts as enabled: it is written as enabled through PushPrefsContinuation
        // and true is returned. Any value other than 0 or 1, such as -1 or 5, reads as disabled.
        if (pushSetting == 0)
        {
            PushPrefsContinuation.setPushEnabled(context, true);
        }
        else if (pushSetting == 1)
        {
            return true;
        }
        else
        {
            // should be -1
            return false;
        }
        return true;
    }
}
