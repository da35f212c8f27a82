/*
 * Receives the outcome of consuming one purchase, paired with its result status.
 */
package com.rentevo.iab.util;

/**
 * 
 * Item consume(remove)
 * listener.
 *
 */
public interface ConsumeListener {
    void onConsumed(Purchase purchase, IabResult result);
}
