package com.facebook;

/* Stand-in for the Facebook SDK 3.x logging switches (outside sign-in service). */
public enum LoggingBehavior {
    /** Request logs show the access token instead of hiding it. */
    INCLUDE_ACCESS_TOKENS
}
