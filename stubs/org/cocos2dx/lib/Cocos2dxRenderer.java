/*
 * Stand-in for the cocos2d-x engine's renderer (org.cocos2dx.lib). The engine's touch entry point
 * only keeps the last touch it was given (type, x, y, action), since the engine is not part of
 * this tree.
 */
package org.cocos2dx.lib;

public final class Cocos2dxRenderer {

    public static int lastType;
    public static int lastX;
    public static int lastY;
    public static int lastAction;

    private Cocos2dxRenderer() {
    }

    public static void setTouchEvent(int type, int x, int y, int action) {
        lastType = type;
        lastX = x;
        lastY = y;
        lastAction = action;
    }
}
