package com.facebook;

/* Stand-in for the Facebook SDK 3.x audience of published posts (outside sign-in service). */
public enum SessionDefaultAudience {
    FRIENDS
}
