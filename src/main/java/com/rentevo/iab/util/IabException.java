/*
 * Wraps a failed billing call as a checked exception: the response code and message become an
 * IabResult, which getResult returns to callers.
 */
package com.rentevo.iab.util;

/**
 * A failed billing operation, carrying its result.
 */
public class IabException extends Exception {
    private final IabResult result;

    public IabException(int response, String message) {
        this(response, message, null);
    }

    public IabException(int response, String message, Exception cause) {
        super(message, cause);
        this.result = new IabResult(response, message);
    }

    public final IabResult getResult() {
        return result;
    }
}
