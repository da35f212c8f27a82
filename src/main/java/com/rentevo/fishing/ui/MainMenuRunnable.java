package com.rentevo.fishing.ui;

import com.rentevo.lib.GvActivity;
import com.rentevo.lib.news.h;
import com.rentevo.nexus2.x;

/**
 * Same as MainMenuStartRunnable, except that index 1 goes to h.a instead of h.b.
 */
final class MainMenuRunnable implements Runnable
{
	
	private SkeletonUIControllerView view;
	
	MainMenuRunnable(SkeletonUIControllerView av)
	{
	}

	@Override
	public final void run() 
	{
		h.b(((x)GvActivity.myActivity).getNewsAddressId(0));
		h.b(((x)GvActivity.myActivity).getNewsAddressId(2));
		h.a(((x)GvActivity.myActivity).getNewsAddressId(1));
		com.rentevo.nexus2.cpi.c_2.f();
		// The flag is written only while it is still true, so it flips once.
		if(((x)GvActivity.myActivity).GetIsFirstAppStart())
		{
			((x)GvActivity.myActivity).SetIsFirstAppStart(false);
		}

	}

}
