package com.rentevo.nexus2;

/**
 * Receives what the native side reports through Natives: a message, and the end of a frame
 * (the moment to swap buffers).
 */
public interface NativeEventListener {
    void onMessage(String data);

    void onSwapBuffers();
}
