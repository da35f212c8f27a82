/*
 * Pairs a billing response code with a message: a caller's message is joined with the code's
 * description. For example, IabResult(-1001, "") keeps only the description, while a non-blank
 * message becomes "message (response: description)".
 */
package com.rentevo.iab.util;

/**
 * Outcome of a billing operation: the response code and a message naming it.
 */
public final class IabResult {
    public int response;
    public String message;

    public IabResult(int response, String message) {
        this.response = response;
        String description = IabMessages.getResponseMessage(response);
        this.message = message == null || message.trim().length() == 0 ? description
                : message + " (response: " + description + ")";
    }

    public final boolean isSuccess() {
        return response == 0;
    }

    /**
     * True for any non-zero response, negative codes included.
     */
    public final boolean isFailure() {
        return !isSuccess();
    }

    public final String toString() {
        return "IabResult: " + message;
    }
}
