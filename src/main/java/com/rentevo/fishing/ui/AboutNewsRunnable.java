/*
 * Posted by the controller view on status 5, the about scene. It hides news banner slots 1 and 2,
 * shows slot 0, and then shows the live button when the shared flag allows it.
 */
package com.rentevo.fishing.ui;

import com.rentevo.lib.GvActivity;
import com.rentevo.lib.news.NewsManager;
import com.rentevo.nexus2.GameActivity;

final class AboutNewsRunnable implements Runnable
{
	
	private SkeletonUIControllerView view;
	
	AboutNewsRunnable(SkeletonUIControllerView av)
	{
		view = av;
	}


	@Override
	public final void run() 
	{
		NewsManager.hideBanner(((GameActivity)GvActivity.myActivity).getNewsAddressId(1));
		NewsManager.hideBanner(((GameActivity)GvActivity.myActivity).getNewsAddressId(2));
		NewsManager.showBanner(((GameActivity)GvActivity.myActivity).getNewsAddressId(0));
		SkeletonUIControllerView.showLiveButtonIfEnabled();
	}


}
