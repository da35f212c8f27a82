package com.veldetix.sdk;

import com.veldetix.sdk.etc.AFExceptionCode;

/* Stand-in for the push-ad SDK's exception type (outside code): carries the code's message. */
public class AFException extends Exception {

    public AFException(AFExceptionCode code) {
        super(code.getMessage());
    }

    public AFException(Exception cause) {
        super(cause);
    }

    public AFException(int type, String message) {
        super(message);
    }
}
