/*
 * Mutable pair of float coordinates, x and y.
 */
package com.rentevo.nexus2;

public final class Point2f
{
    float x;
    float y;

    Point2f(float x, float y)
    {
        this.x = x;
        this.y = y;
    }

    private void setPosition(float x, float y)
    {
        this.x = x;
        this.y = y;
    }
}
