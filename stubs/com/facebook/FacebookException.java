package com.facebook;

/* Stand-in for the Facebook SDK 3.x error (outside sign-in service). */
public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
