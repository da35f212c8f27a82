package com.facebook;

/* Stand-in for the Facebook SDK 3.x graph request error (outside sign-in service). */
public final class FacebookRequestError {
    private final int statusCode;
    private final String message;

    FacebookRequestError(int statusCode, String message) {
        this.statusCode = statusCode;
        this.message = message;
    }

    @Override
    public String toString() {
        return "FacebookRequestError(" + statusCode + ", " + message + ")";
    }
}
