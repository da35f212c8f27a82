/*
 * Runs when the profile-and-friends batch finishes. In the REQUEST_OPEN flow it reports event 201
 * once myProfile exists. Otherwise it asks the manager to request friends and profile again,
 * counting attempts in manager.callbackState. The loading indicator is hidden after every batch,
 * in either mode.
 */
package com.rentevo.fishing.facebook;

import com.facebook.RequestBatch;
import com.rentevo.nexus2.Natives;

final class RequestOpenCallback implements RequestBatch.Callback
{
    private FacebookManager manager;
	
    private final CallbackType callbackType;
    
    RequestOpenCallback(FacebookManager manager, CallbackType callbackType)
    {
        this.manager = manager;
        this.callbackType = callbackType;
    }
	
	@Override
	public void onBatchCompleted(RequestBatch batch)
	{
		if(this.callbackType == CallbackType.REQUEST_OPEN) 
		{
            if(manager.myProfile != null)
            {
                Natives.handleCletEvent(111, 201, 0, 0);
            }
            else
			{
                // the profile is still missing: retry up to three times
                if(3 < ++manager.callbackState)
                {
                    // callbackState starts at 0, as reset by SessionCallback, so batches one to
                    // three retry and the fourth without a profile raises it to 4 and reports 202.
                    Natives.handleCletEvent(111, 202, 0, 0);
                }
                else
                {
                    manager.requestFriendsAndMe(this.callbackType);
                }
			}
		}	
	    manager.hideLoading();
	}	
}
