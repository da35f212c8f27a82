package com.rentevo.fishing.ui;

import com.rentevo.lib.GvActivity;
import com.rentevo.lib.news.h;
import com.rentevo.nexus2.x;

/**
 * Index 1 goes to h.b, and 2 and 0 to h.a; the live button comes last, only if enabled.
 */
final class TitleNewsRunnable implements Runnable
{
	
	private SkeletonUIControllerView view;
	
	TitleNewsRunnable(SkeletonUIControllerView av)
	{
		view = av;
	}

	@Override
	public final void run() 
	{
		h.b(((x)GvActivity.myActivity).getNewsAddressId(1));
		h.a(((x)GvActivity.myActivity).getNewsAddressId(2));
		h.a(((x)GvActivity.myActivity).getNewsAddressId(0));
		SkeletonUIControllerView.showLiveButtonIfEnabled();
	
	}

	

}
