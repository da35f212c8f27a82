/*
 * Opens the banner view by resetting the margin for its position to 0, playing the matching slide
 * animation and hiding the banner button. It then picks the first child to show as the one after
 * the last banner saved by BannerAnimationListener. For layout type 2 it selects that child,
 * starts auto-flipping when there are several children and a period of at least five seconds, and
 * schedules the next banner check.
 */
package com.rentevo.lib.banner;

import android.view.View;
import android.widget.FrameLayout;

import com.rentevo.lib.device.DeviceInfo2;
import com.rentevo.lib.news.BannerInfo;
import com.rentevo.lib.news.NewsManager2;

final class BannerOpenRunnable implements Runnable
{
    private NewsAddressView banner;
    
    BannerOpenRunnable(NewsAddressView banner)
    {
        this.banner = banner;
    }

    @Override
    public final void run()
    {
        System.out.println("openNewsBanner");
        // set the positions
        final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)banner.getLayoutParams();
        if(banner.position == 1)
        {
        	params.bottomMargin = 0;
        	banner.setLayoutParams(params);
        	banner.startAnimation(banner.slideIn);
        }
        else
        {
        	params.topMargin = 0;
        	banner.setLayoutParams(params);
            banner.startAnimation(banner.slideOut);
        }
       
        banner.bannerButton.setVisibility(View.INVISIBLE);
       
        // set initial flip count
        banner.flipCount = 0;
       
        // read the last banner id
        final String lastBanner = NewsManager2.getInstance().getString2(banner.addressId + "lastBannerId");
        for(int i = 0; i < banner.bannerCount; i++)
        {
            final BannerImageView v = (BannerImageView)banner.flipper.getChildAt(i);
            final BannerInfo bInfo = v.banner;
           
            if((lastBanner != null) && lastBanner.equals(bInfo.bannerId))
            {
            	// Wraps around to the first child: with 3 banners and the last one shown at index
            	// 2, flipCount becomes 0; at index 0 it becomes 1. If no id matches, or nothing
            	// was saved, flipCount stays 0.
            	banner.flipCount = (i < (banner.bannerCount-1))?i+1:0;
                break;
            }
        }
       
        // initialize multi-banner
        if(banner.layoutType == 2)
        {
            banner.flipper.setDisplayedChild(banner.flipCount);
           
            DeviceInfo2.log("openNewsBanner");
            DeviceInfo2.log("firstIdx = " + banner.flipCount);
            DeviceInfo2.log("idSize = " + banner.bannerCount);
            DeviceInfo2.log("addressObj.autoRollingPeriod = " + banner.bannerAddress.autoRollingPeriod);
           
            // Periods under 5 seconds leave the flipper still; the period is in seconds, so a
            // value of 7 gives a flip interval of 7000 ms.
            if((banner.flipper.getChildCount() > 1) && (banner.bannerAddress.autoRollingPeriod >= 5))
            {
            	banner.flipper.setFlipInterval(banner.bannerAddress.autoRollingPeriod*1000);
            	banner.flipper.startFlipping();
               
            }
           
            DeviceInfo2.log("addressObj.autoRollingPeriod = " + banner.bannerAddress.autoRollingPeriod);

            banner.reserveBannerCheck();
        }
    }
}
