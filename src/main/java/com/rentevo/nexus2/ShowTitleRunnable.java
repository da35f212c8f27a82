/*
 * Runnable that has the running GameActivity show its title component.
 */
package com.rentevo.nexus2;

final class ShowTitleRunnable implements Runnable
{
    @Override
    public final void run()
    {
        ((GameActivity)GameActivity.myActivity).showTitleComponent();
    }
}
