package com.rentevo.fishing.ui;

import com.rentevo.lib.GvActivity;
import com.rentevo.lib.news.h;
import com.rentevo.nexus2.x;

/**
 * All three indexes go to h.b; the first-start flag is written only while it is still true.
 */
final class MainMenuStartRunnable implements Runnable
{
	
	private SkeletonUIControllerView view;
	
	MainMenuStartRunnable(SkeletonUIControllerView av)
	{
	}
	
	@Override
	public final void run() 
	{
		h.b(((x)GvActivity.myActivity).getNewsAddressId(0));
		h.b(((x)GvActivity.myActivity).getNewsAddressId(2));
		h.b(((x)GvActivity.myActivity).getNewsAddressId(1));
		com.rentevo.nexus2.cpi.c_2.f();
		if(((x)GvActivity.myActivity).GetIsFirstAppStart())
		{
			((x)GvActivity.myActivity).SetIsFirstAppStart(false);
		}

	}
	

}
