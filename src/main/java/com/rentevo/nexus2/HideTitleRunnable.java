/*
 * Runnable that has the running GameActivity hide its title component.
 */
package com.rentevo.nexus2;

final class HideTitleRunnable implements Runnable
{
    @Override
    public final void run()
    {
        ((GameActivity)GameActivity.myActivity).hideTitleComponent();
    }
}
