/*
 * Declares a single no-argument callback for a dismissal event.
 */
package com.rentevo.iab.util;

public interface ActionListener {
    void onDismissed();
}
