/*
 * Takes an in-app billing result, checks isSuccess(), and in either branch only fetches the shared
 * IapManager instance.
 */
package com.rentevo.fishing.global;

import com.rentevo.iab.util.IabResult;
import com.rentevo.nexus2.iap.IapManager;

final class BillingResultHandler
{
    private SkeletonLauncher launcher = null;

    BillingResultHandler(SkeletonLauncher launcher)
    {
    }

    public void handleResult(IabResult result)
    {
        if( result.isSuccess() == false )
        {
            IapManager.getInstance();
        }
        else
        {
            IapManager.getInstance();
        }
    }

}
