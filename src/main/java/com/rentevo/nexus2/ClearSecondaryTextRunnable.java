/*
 * Runnable that blanks the shared UI controller's secondary text when run.
 */
package com.rentevo.nexus2;

final class ClearSecondaryTextRunnable implements Runnable
{
    @Override
    public final void run()
    {
        GameActivity.uiViewControll.secondaryText = "";
    }
}
