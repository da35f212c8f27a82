/*
 * Stand-in for an outside start-up library that the launcher (NexusActivity) hands itself to.
 * The library is not part of this tree; this stand-in only records that the launcher started.
 */
package com.external.startup;

import android.app.Activity;

public final class StartupHook {

    private static Activity started;

    private StartupHook() {
    }

    public static void init(Activity activity) {
        started = activity;
    }
}
