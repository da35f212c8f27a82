package com.facebook;

import java.util.HashSet;
import java.util.Set;

/* Stand-in for the Facebook SDK 3.x settings (outside sign-in service). */
public final class Settings {
    static final Set<LoggingBehavior> loggingBehaviors = new HashSet<LoggingBehavior>();

    public static void addLoggingBehavior(LoggingBehavior behavior) {
        synchronized (loggingBehaviors) {
            loggingBehaviors.add(behavior);
        }
    }

    /** The stand-in has one way to the graph address, so this switch has nothing to choose. */
    public static void setPlatformCompatibilityEnabled(boolean enabled) {
    }
}
