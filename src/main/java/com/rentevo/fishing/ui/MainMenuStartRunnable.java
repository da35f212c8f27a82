/*
 * Posted on status 9. It matches the main-menu runnable except that all three banner slots are
 * hidden and none is shown; it then requests a gift and clears the first-start flag.
 */
package com.rentevo.fishing.ui;

import com.rentevo.lib.GvActivity;
import com.rentevo.lib.news.NewsManager;
import com.rentevo.nexus2.GameActivity;

final class MainMenuStartRunnable implements Runnable
{
	
	private SkeletonUIControllerView view;
	
	MainMenuStartRunnable(SkeletonUIControllerView av)
	{
	}
	
	@Override
	public final void run() 
	{
		NewsManager.hideBanner(((GameActivity)GvActivity.myActivity).getNewsAddressId(0));
		NewsManager.hideBanner(((GameActivity)GvActivity.myActivity).getNewsAddressId(2));
		NewsManager.hideBanner(((GameActivity)GvActivity.myActivity).getNewsAddressId(1));
		// A gift is requested on every entry into this status, before the first-start flag is
		// checked.
		com.rentevo.nexus2.cpi.GiftManager.requestGift();
		if(((GameActivity)GvActivity.myActivity).GetIsFirstAppStart())
		{
			((GameActivity)GvActivity.myActivity).SetIsFirstAppStart(false);
		}

	}
	

}
