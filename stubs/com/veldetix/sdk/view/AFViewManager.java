package com.veldetix.sdk.view;

/* Stand-in for the push-ad SDK's ad view layer (outside code): only the singleton is called. */
public class AFViewManager {
    private static AFViewManager instance = null;

    public static AFViewManager getInstance() {
        if (instance == null) {
            instance = new AFViewManager();
        }
        return instance;
    }
}
