package com.facebook;

/* Stand-in for the Facebook SDK 3.x error given when the user cancels a login or a dialog. */
public class FacebookOperationCanceledException extends FacebookException {
    public FacebookOperationCanceledException(String message) {
        super(message);
    }
}
