package com.facebook;

/* Stand-in for the Facebook SDK 3.x request method (outside sign-in service). */
public enum HttpMethod {
    GET, DELETE
}
