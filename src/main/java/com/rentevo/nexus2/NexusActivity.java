/*
 * Activity whose onCreate, after the base class's, marks the static created flag, runs the startup
 * hook and sets disableTost in the com.google.android.gcm preferences.
 */
package com.rentevo.nexus2;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.external.startup.StartupHook;
import com.rentevo.lib.DrmActivity;

public class NexusActivity extends DrmActivity
{
    public static boolean created = false;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        NexusActivity.created = true;

        StartupHook.init(this);

        final SharedPreferences sharedPreferences = getSharedPreferences("com.google.android.gcm", 0);
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("disableTost", true);
        // commit writes synchronously, so the flag is on disk before onCreate returns.
        editor.commit();
    }
}
