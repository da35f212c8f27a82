package com.rentevo.nexus2;

/**
 * The game speed the native side sets (Natives.SetSpeed). NexusGLSurfaceView's render thread
 * draws that many frames a second; 0 or less draws as fast as it can.
 */
public final class SpeedController {

    private static volatile int speed;

    private SpeedController() {
    }

    public static void setSpeed(int framesPerSecond) {
        speed = framesPerSecond;
    }

    static long frameMillis() {
        int s = speed;
        return s > 0 ? 1000L / s : 0L;
    }
}
