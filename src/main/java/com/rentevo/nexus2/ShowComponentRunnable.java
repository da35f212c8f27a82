/*
 * Runnable that has the running GameActivity show the component whose id was given at
 * construction.
 */
package com.rentevo.nexus2;

final class ShowComponentRunnable implements Runnable
{
    private final int componentId;

    ShowComponentRunnable(int componentId)
    {
        this.componentId = componentId;
    }

    @Override
    public final void run()
    {
        ((GameActivity)GameActivity.myActivity).showComponent(componentId);
    }
}
