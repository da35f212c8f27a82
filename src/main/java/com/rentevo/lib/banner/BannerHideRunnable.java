/*
 * Hides the banner by setting a margin of -120 dp, the bottom margin when position is 1 and the
 * top margin otherwise. Calling setLayoutParams again is what applies the changed margin.
 */
package com.rentevo.lib.banner;

import android.widget.FrameLayout;

final class BannerHideRunnable implements Runnable
{
    private NewsAddressView banner;
   
    BannerHideRunnable(NewsAddressView banner)
    {
        this.banner = banner;
    }
   
    @Override
    public final void run()
    {
        final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)banner.getLayoutParams();
        
        if(banner.position == 1)
        {
        	params.bottomMargin = NewsAddressView.dpToPx(-120.0f);
        }else{
        	params.topMargin = NewsAddressView.dpToPx(-120.0f);
        }
        banner.setLayoutParams(params);
    }
}
