package com.rentevo.lib.banner;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.rentevo.lib.device.DeviceInfo2;
import com.rentevo.lib.news.BannerInfo;
import com.rentevo.lib.news.NewsManager2;

final class BannerFlipperLayout extends FrameLayout {

	NewsBannerView flipper;
	private NewsAddressView config;
	
    public BannerFlipperLayout(NewsAddressView config, Context context)
    {
    	super(context);

    	LayoutParams flipperLayoutParams = new LayoutParams(
    			LayoutParams.MATCH_PARENT, 
    			LayoutParams.MATCH_PARENT);

    	this.setBackgroundColor(0x99000000);
    	this.setFocusableInTouchMode(true);
    	this.setLayoutParams(flipperLayoutParams);

    	flipper = new NewsBannerView(config, getContext());
    	flipper.setBackgroundColor(Color.TRANSPARENT);

    	this.addView(flipper, flipper.getLayoutParams());
    }

    public final void loadBanners()
    {
    	NewsBannerView view = flipper;
    	FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.host.frameView.getLayoutParams();
    	layoutParams.bottomMargin = 0;
    	view.host.frameView.setLayoutParams(layoutParams);
    	view.host.addressObj.prepare();
    	view.banners = new BannerInfo[view.host.idSize];

    	// web banner: load the banner that follows the last one shown
    	if (view.host.webBanner)
    	{
    		String lastId = NewsManager2.getInstance().loadString(view.host.addressId + "lastBannerId");
    		SparseArray<String> ids = new SparseArray<String>();
    		int count = 0;
    		for (int i = 0; i < view.host.idSize; i++)
    		{
    			BannerInfo banner = view.host.addressObj.bannerMap.get(view.host.addressObj.bannerIds.get(i));
    			if (!NewsBannerView.shouldSkip(banner) && banner.volumeCount > 0)
    			{
    				ids.put(count, banner.bannerId);
    				count++;
    			}
    		}
    		int size = ids.size();
    		int showIdx;
    		if (size > 1)
    		{
    			showIdx = 0;
    			for (int i = 0; i < size; i++)
    			{
    				if (lastId != null && lastId.equals(ids.get(i)))
    				{
    					showIdx = i < size - 1 ? i + 1 : 0;
    				}
    			}
    		}
    		else
    		{
    			showIdx = 0;
    		}
    		view.webView.loadBanner(view.host.addressObj.bannerMap.get(ids.get(showIdx)));
    		return;
    	}

    	DeviceInfo2.log("# Adding fullFlipper");
    	for (int i = 0; i < view.host.idSize; i++)
    	{
    		view.banners[i] = view.host.addressObj.bannerMap.get(view.host.addressObj.bannerIds.get(i));
    		if (view.banners[i].bannerType == 2 && view.banners[i].volumeCount != 0 && !NewsBannerView.shouldSkip(view.banners[i]))
    		{
    			view.flipper.addView(new FullBannerImageView(view.host, view.getContext(), view.banners[i]));
    		}
    	}

    	// start after the last banner shown
    	view.host.firstIdx = 0;
    	String lastId = NewsManager2.getInstance().loadString(view.host.addressId + "lastBannerId");
    	int childCount = view.flipper.getChildCount();
    	for (int i = 0; i < childCount; i++)
    	{
    		BannerInfo banner = ((FullBannerImageView) view.flipper.getChildAt(i)).banner;
    		if (lastId != null && lastId.equals(banner.bannerId))
    		{
    			view.host.firstIdx = i < childCount - 1 ? i + 1 : 0;
    			break;
    		}
    	}
    	view.flipper.setDisplayedChild(view.host.firstIdx);
    	DeviceInfo2.log("showFullNewsBanner");
    	DeviceInfo2.log("firstIdx = " + view.host.firstIdx);
    	DeviceInfo2.log("idSize = " + view.host.idSize);
    	DeviceInfo2.log("addressObj.autoRollingPeriod = " + view.host.addressObj.autoRollingPeriod);
    	if (view.flipper.getChildCount() > 1 && view.host.addressObj.autoRollingPeriod >= 5)
    	{
    		view.flipper.setFlipInterval(view.host.addressObj.autoRollingPeriod * 1000);
    		view.flipper.startFlipping();
    	}
    }


	public final void stopFlipper()
	{
		if (flipper != null && flipper.flipper != null) {
			flipper.flipper.stopFlipping();
			flipper.flipper.removeAllViews();
		}
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event)
	{
		// consume the touch event so that it isn't sent to the game application
		return true;
	}


	public final void release()
	{
		if (flipper != null)
		{
			NewsBannerView view = flipper;
			view.webView = null;
			view.banners = null;
			if (view.flipper != null)
			{
				view.flipper.removeAllViews();
				view.removeView(view.flipper);
			}
			view.flipper = null;
			flipper = null;
		}
	}
}
