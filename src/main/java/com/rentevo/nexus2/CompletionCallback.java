/*
 * Callback interface with one no-argument method, onComplete, signalling completion.
 */
package com.rentevo.nexus2;

public interface CompletionCallback
{
    void onComplete();
}
