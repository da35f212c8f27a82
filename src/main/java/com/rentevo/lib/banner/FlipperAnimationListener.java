/*
 * Animation callback for the banner flipper. When an animation ends, it schedules removal of the
 * child at index NewsAddressView.instanceTotal if that child has no drawable or its banner has no
 * volume left.
 */
package com.rentevo.lib.banner;

import android.view.animation.Animation;

import com.rentevo.lib.device.DeviceInfo2;

final class FlipperAnimationListener implements Animation.AnimationListener {
	NewsBannerView flipper;

	FlipperAnimationListener(NewsBannerView flipper)
	{
		this.flipper = flipper;
	}
	
    @Override
    public final void onAnimationStart(Animation animation)
    {
    	int idx = NewsAddressView.instanceTotal;
    	flipper.flipper.getChildAt(idx);
    }
    
    @Override
    public final void onAnimationEnd(Animation animation)
    {
    	int idx = NewsAddressView.instanceTotal;
        // Children are expected to be FullBannerImageView; a missing child at that index ends the
        // check.
        FullBannerImageView fullImageView = (FullBannerImageView) flipper.flipper.getChildAt(idx);
        if(fullImageView == null) return;
        
        // remove a banner that has no image or no volume left
        if(fullImageView.banner != null
        		&& (fullImageView.getDrawable() == null || fullImageView.banner.volumeCount == 0)
        		)
        {
        	int cnt = flipper.flipper.getChildCount();
        	DeviceInfo2.log("|"+"fullFlipper.on Out .getChildCount() : "+cnt);
        	// The last remaining child is never removed, so this path always leaves the flipper
        	// one banner.
        	if(cnt <= 1) return;
        	
        	DeviceInfo2.log("|fullFlipper.on Out removeView delay 800 : "+fullImageView.banner.bannerId);
        	// Removal is deferred by 800 ms on the host's UI handler instead of happening inside
        	// the callback.
        	flipper.host.uiHandler.postDelayed(new FlipperRemoveTask(this, idx), 800);
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
