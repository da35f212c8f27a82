/*
 * Callback for views that rebuild their layout when the app's rotation changes.
 */
package com.sdk.ads.view;

public interface OrientationAware {
    void updateLayout();
}
