/*
 * Declares a single no-argument callback for a completion event.
 */
package com.rentevo.iab.util;

public interface CompletionListener {
    void onCompleted();
}
