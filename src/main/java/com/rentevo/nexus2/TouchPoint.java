/*
 * One recorded stroke sample with an x and y position.
 */
package com.rentevo.nexus2;

public final class TouchPoint
{
    float x;
    float y;
    private boolean isEnd;
    private GestureInputManager owner;

    TouchPoint(GestureInputManager owner, float x, float y, boolean bIsEnd)
    {
        this.x = x;
        this.y = y;
    }
}
