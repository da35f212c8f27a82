/*
 * Dimmed overlay that holds one NewsBannerView and fills it from the host address's banner list.
 * loadBanners takes one of two paths. With a full web banner it loads a single page into the web
 * view; otherwise it adds an image view per eligible banner to the inner flipper and may
 * auto-rotate them. Both paths resume after the banner ID saved under the address ID plus
 * "lastBannerId", which BannerWebViewClient writes when a page finishes. loadBanners dereferences
 * flipper without a check, so it must run before release.
 */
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

    	// Alpha 0x99 over black gives a partly see-through dark backdrop behind the banners.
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
    	FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.host.self.getLayoutParams();
    	layoutParams.bottomMargin = 0;
    	view.host.self.setLayoutParams(layoutParams);
    	// The address data reloads before the banners are read, so bannerCount, priorityList and
    	// bannerMap below hold the reloaded values.
    	view.host.bannerAddress.reload();
    	// One slot per banner in priority order; only the image path fills it, because the web
    	// path returns first.
    	view.banners = new BannerInfo[view.host.bannerCount];

    	// web banner: load the banner that follows the last one shown
    	if (view.host.hasFullBanner)
    	{
    		String lastId = NewsManager2.getInstance().getString2(view.host.addressId + "lastBannerId");
    		SparseArray<String> ids = new SparseArray<String>();
    		int count = 0;
    		// Eligible banners are collected in priority order: not flagged no-more-for-today and
    		// with volume left. Keys run 0..count-1 without gaps, so get(i) matches position.
    		for (int i = 0; i < view.host.bannerCount; i++)
    		{
    			BannerInfo banner = view.host.bannerAddress.bannerMap.get(view.host.bannerAddress.priorityList.get(i));
    			if (!NewsBannerView.isNoMoreForToday(banner) && banner.volumeCount > 0)
    			{
    				ids.put(count, banner.bannerId);
    				count++;
    			}
    		}
    		int size = ids.size();
    		int showIdx;
    		// Picks the banner after the last one shown, wrapping: for eligible [A,B,C], last B
    		// shows C, last C shows A, and an unknown or null last ID shows A.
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
    		view.webView.loadBanner(view.host.bannerAddress.bannerMap.get(ids.get(showIdx)));
    		return;
    	}

    	DeviceInfo2.log("# Adding fullFlipper");
    	for (int i = 0; i < view.host.bannerCount; i++)
    	{
    		// Only fullBannerType 2 with nonzero volume and not hidden for today gets a view;
    		// other banners keep their array slot but add no child.
    		view.banners[i] = view.host.bannerAddress.bannerMap.get(view.host.bannerAddress.priorityList.get(i));
    		if (view.banners[i].fullBannerType == 2 && view.banners[i].volumeCount != 0 && !NewsBannerView.isNoMoreForToday(view.banners[i]))
    		{
    			view.flipper.addView(new FullBannerImageView(view.host, view.getContext(), view.banners[i]));
    		}
    	}

    	// start after the last banner shown
    	view.host.flipCount = 0;
    	String lastId = NewsManager2.getInstance().getString2(view.host.addressId + "lastBannerId");
    	int childCount = view.flipper.getChildCount();
    	// The match is by child position, so skipped banners don't shift the index: children [A,C]
    	// with last A start at C (1), last C wraps to 0, and no match keeps 0.
    	for (int i = 0; i < childCount; i++)
    	{
    		BannerInfo banner = ((FullBannerImageView) view.flipper.getChildAt(i)).banner;
    		if (lastId != null && lastId.equals(banner.bannerId))
    		{
    			view.host.flipCount = i < childCount - 1 ? i + 1 : 0;
    			break;
    		}
    	}
    	view.flipper.setDisplayedChild(view.host.flipCount);
    	DeviceInfo2.log("showFullNewsBanner");
    	DeviceInfo2.log("firstIdx = " + view.host.flipCount);
    	DeviceInfo2.log("idSize = " + view.host.bannerCount);
    	DeviceInfo2.log("addressObj.autoRollingPeriod = " + view.host.bannerAddress.autoRollingPeriod);
    	// autoRollingPeriod is in seconds: 7 gives a 7000 ms interval. Below 5, or with one child,
    	// no auto-flipping starts.
    	if (view.flipper.getChildCount() > 1 && view.host.bannerAddress.autoRollingPeriod >= 5)
    	{
    		view.flipper.setFlipInterval(view.host.bannerAddress.autoRollingPeriod * 1000);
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
			// The web view, banner array and inner flipper are cleared before this layout's own
			// reference. A later stopFlipper then finds null and does nothing.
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
