/*
 * Wraps android.util.Log with a global on/off switch and a minimum level. Each debug, info, warn
 * and error method writes only when logging is not suppressed and the stored level is at or below
 * that method's own priority. It returns Log's result when it writes and 0 when it skips.
 */
package com.example.ads;

import android.util.Log;

final public class Logger {

    /**
     * When true, every logging method returns 0 without writing, whatever the level.
     */
    private static boolean suppressed = false;
    private static int level = Log.WARN;

    Logger() {
    }

    static void suppress() {
        suppressed = true;
    }

    static void unsuppress() {
        suppressed = false;
    }

    /**
     * Set the level that each call is compared against: a message is logged
     * only if its priority is at or above the level. Default = WARN
     */
    static void setLevel(int newLevel) {
        level = newLevel;
    }

    /**
     * Asks Log about the tag at DEBUG only; neither the suppress flag nor the stored level takes
     * part.
     */
    static boolean isLoggable(String tag) {
        return Log.isLoggable(tag, Log.DEBUG);
    }

    static int debug(String tag, String msg, Throwable tr) {
        // Example: with the default level WARN, WARN <= DEBUG is false and this returns 0; after
        // setLevel(Log.DEBUG) it logs.
        if (!suppressed && level <= Log.DEBUG) {
            return Log.d(tag, msg, tr);
        } else {
            return 0;
        }
    }

    static int debug(String tag, String msg) {
        if (!suppressed && level <= Log.DEBUG) {
            return Log.d(tag, msg);
        } else {
            return 0;
        }
    }

    static int error(String tag, String msg, Throwable tr) {
        // ERROR is the highest priority used here, so error messages pass at every level from
        // VERBOSE up to ERROR.
        if (!suppressed && level <= Log.ERROR) {
            return Log.e(tag, msg, tr);
        } else {
            return 0;
        }
    }

    static int error(String tag, String msg) {
        if (!suppressed && level <= Log.ERROR) {
            return Log.e(tag, msg);
        } else {
            return 0;
        }
    }

    static int info(String tag, String msg, Throwable tr) {
        if (!suppressed && level <= Log.INFO) {
            return Log.i(tag, msg, tr);
        } else {
            return 0;
        }
    }

    static int info(String tag, String msg) {
        if (!suppressed && level <= Log.INFO) {
            return Log.i(tag, msg);
        } else {
            return 0;
        }
    }

    static int warn(String tag, String msg, Throwable tr) {
        if (!suppressed && level <= Log.WARN) {
            return Log.w(tag, msg, tr);
        } else {
            return 0;
        }
    }

    public static int warn(String tag, String msg) {
        if (!suppressed && level <= Log.WARN) {
            return Log.w(tag, msg);
        } else {
            return 0;
        }
    }

}
