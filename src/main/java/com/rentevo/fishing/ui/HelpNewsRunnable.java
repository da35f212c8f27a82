/*
 * Posted on status 4, the help scene. It hides all three news banner slots, so no banner stays up,
 * then shows the live button when the shared flag allows it.
 */
package com.rentevo.fishing.ui;

import com.rentevo.lib.GvActivity;
import com.rentevo.lib.news.NewsManager;
import com.rentevo.nexus2.GameActivity;

final class HelpNewsRunnable implements Runnable
{
	
	private SkeletonUIControllerView view;
	
	HelpNewsRunnable(SkeletonUIControllerView av)
	{
		view = av;
	}

	
	@Override
	public final void run() 
	{	
		NewsManager.hideBanner(((GameActivity)GvActivity.myActivity).getNewsAddressId(0));
		NewsManager.hideBanner(((GameActivity)GvActivity.myActivity).getNewsAddressId(2));
		NewsManager.hideBanner(((GameActivity)GvActivity.myActivity).getNewsAddressId(1));
		// This reads the static flag that only setRentevoLiveButtonEnable changes.
		SkeletonUIControllerView.showLiveButtonIfEnabled();

	
	}


}
