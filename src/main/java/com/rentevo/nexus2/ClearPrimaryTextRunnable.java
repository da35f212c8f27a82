/*
 * Runnable that blanks the shared UI controller's primary text when run.
 */
package com.rentevo.nexus2;

final class ClearPrimaryTextRunnable implements Runnable
{
    @Override
    public final void run()
    {
        GameActivity.uiViewControll.primaryText = "";
    }
}
