/*
 * Receives the outcome of billing setup. Both branches fetch the IapManager singleton and do
 * nothing more, so success and failure behave alike.
 */
package com.rentevo.iab.util;

import com.rentevo.fishing.global.SkeletonLauncher;
import com.rentevo.nexus2.iap.IapManager;

public class SetupResultHandler
{
    public SetupResultHandler(SkeletonLauncher skeletonlauncher)
    {
    }

    public void onSetupFinished(IabResult result)
    {
        if(!result.isSuccess())
        {
            IapManager.getInstance();
        } else
        {
            IapManager.getInstance();
        }
    }

    public SkeletonLauncher launcher;
}
