/*
 * Runnable that has the running GameActivity hide the component whose id was given at
 * construction.
 */
package com.rentevo.nexus2;

final class HideComponentRunnable implements Runnable
{
    private final int componentId;

    HideComponentRunnable(int componentId)
    {
        this.componentId = componentId;
    }

    @Override
    public final void run()
    {
        ((GameActivity)GameActivity.myActivity).hideComponent(componentId);
    }
}
