package com.rentevo.fishing.ui;

import com.rentevo.lib.GvActivity;
import com.rentevo.lib.news.h;
import com.rentevo.nexus2.x;

/**
 * Indexes 1 and 0 go to h.b and 2 to h.a; the live button comes last, only if enabled.
 */
final class NewsRunnable implements Runnable
{
	
	private SkeletonUIControllerView view;
	
	NewsRunnable(SkeletonUIControllerView av)
	{
		view = av;
	}
	
	@Override
	public final void run() 
	{
		h.b(((x)GvActivity.myActivity).getNewsAddressId(1));
		h.b(((x)GvActivity.myActivity).getNewsAddressId(0));
		h.a(((x)GvActivity.myActivity).getNewsAddressId(2));
		SkeletonUIControllerView.showLiveButtonIfEnabled();
	
	}

}
