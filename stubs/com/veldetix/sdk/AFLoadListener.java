package com.veldetix.sdk;

/* Stand-in for the push-ad SDK's listener (outside code) that the app hands to AFGlobal. */
public interface AFLoadListener {
    void onStart();
}
