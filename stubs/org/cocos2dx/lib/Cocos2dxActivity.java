/*
 * Stand-in for the cocos2d-x engine's activity (org.cocos2dx.lib). The engine itself is not part
 * of this tree; the game's activity chain runs through this class onto GameActivity, and the
 * engine's sound switches only record their state.
 */
package org.cocos2dx.lib;

import com.rentevo.nexus2.GameActivity;

public class Cocos2dxActivity extends GameActivity {

    private static String packageName;
    private static boolean musicPaused;
    private static boolean effectsPaused;

    protected void setPackageName(String name) {
        packageName = name;
    }

    public static void pauseBackgroundMusic() {
        musicPaused = true;
    }

    public static void resumeBackgroundMusic() {
        musicPaused = false;
    }

    public static void pauseAllEffects() {
        effectsPaused = true;
    }

    public static void resumeAllEffects() {
        effectsPaused = false;
    }

    public static boolean isMusicPaused() {
        return musicPaused;
    }
}
