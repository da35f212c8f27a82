/*
 * When a flipper slide animation ends, takes the banner on the now-current child, stores that
 * child's index in the static NewsAddressView.instanceCounter, records one impression for it, and
 * saves its id under the address id plus "lastBannerId". BannerOpenRunnable reads that key back to
 * start after this banner the next time the view opens.
 */
package com.rentevo.lib.banner;

import android.view.animation.Animation;

import com.rentevo.lib.device.DeviceInfo2;
import com.rentevo.lib.news.NewsManager2;

final class BannerAnimationListener implements Animation.AnimationListener
{
    private NewsAddressView banner;
   
    BannerAnimationListener(NewsAddressView banner)
    {
        this.banner = banner;
    }
   
    @Override
    public final void onAnimationStart(Animation animation)
    {
    }

    @Override
    public final void onAnimationEnd(Animation animation)
    {
        final BannerImageView iv = (BannerImageView)banner.flipper.getCurrentView();
        String newLastBannerId = iv.banner.bannerId;
        DeviceInfo2.log("|flipper.on In AnimationEnd() : " + newLastBannerId);
       
        // remember the currently displayed child
        NewsAddressView.instanceCounter = banner.flipper.getDisplayedChild();
       
        // increase impression count
        if(iv instanceof BannerImageView)
        {
            iv.banner.recordImpression();
            NewsManager2.getInstance().saveString(banner.addressId + "lastBannerId", newLastBannerId);
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation)
    {
    }

}
