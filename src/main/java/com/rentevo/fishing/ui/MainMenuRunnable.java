/*
 * Posted on status 2, the main menu. It hides banner slots 0 and 2, shows slot 1, asks the gift
 * manager for a gift, and clears the activity's first-start flag so that later visits read it as
 * false.
 */
package com.rentevo.fishing.ui;

import com.rentevo.lib.GvActivity;
import com.rentevo.lib.news.NewsManager;
import com.rentevo.nexus2.GameActivity;

final class MainMenuRunnable implements Runnable
{
	
	private SkeletonUIControllerView view;
	
	MainMenuRunnable(SkeletonUIControllerView av)
	{
	}

	@Override
	public final void run() 
	{
		NewsManager.hideBanner(((GameActivity)GvActivity.myActivity).getNewsAddressId(0));
		NewsManager.hideBanner(((GameActivity)GvActivity.myActivity).getNewsAddressId(2));
		NewsManager.showBanner(((GameActivity)GvActivity.myActivity).getNewsAddressId(1));
		com.rentevo.nexus2.cpi.GiftManager.requestGift();
		// The setter runs only while the flag is still true, so repeat visits to the menu write
		// nothing.
		if(((GameActivity)GvActivity.myActivity).GetIsFirstAppStart())
		{
			((GameActivity)GvActivity.myActivity).SetIsFirstAppStart(false);
		}

	}

}
