/*
 * Posted on status 14, which status 3 switches to after requesting the live app. It hides the live
 * button and all three news banner slots, then makes the activity close its dialog.
 */
package com.rentevo.fishing.ui;

import com.rentevo.lib.GvActivity;
import com.rentevo.lib.news.NewsManager;
import com.rentevo.nexus2.GameActivity;

final class FullTouchExitRunnable implements Runnable
{
	
	private SkeletonUIControllerView view;
	
	FullTouchExitRunnable(SkeletonUIControllerView av)
	{
		view = av;
	}
	
	@Override
	public final void run() 
	{

		// The button is hidden here without checking the enabled flag, unlike the scene runnables
		// that call showLiveButtonIfEnabled.
		SkeletonUIControllerView.hideLiveButton2();
		NewsManager.hideBanner(((GameActivity)GvActivity.myActivity).getNewsAddressId(0));
		NewsManager.hideBanner(((GameActivity)GvActivity.myActivity).getNewsAddressId(2));
		NewsManager.hideBanner(((GameActivity)GvActivity.myActivity).getNewsAddressId(1));
		((GameActivity)GvActivity.myActivity).forceCloseDilaog();
	
	}


}
