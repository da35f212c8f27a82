/*
 * Animation listener that runs after the flipper's out animation and checks the child at the
 * static instanceCounter index. If that child has no drawable or its volumeCount is 0, it
 * schedules the child's removal 800 ms later through RemoveFlipChildTask, unless it is the
 * flipper's only child.
 */
package com.rentevo.lib.banner;

import android.view.animation.Animation;

import com.rentevo.lib.device.DeviceInfo2;

final class FlipOutListener implements Animation.AnimationListener
{

	NewsAddressView banner;

	FlipOutListener(NewsAddressView nv)
	{
		this.banner = nv;
	}

	@Override
	public final void onAnimationEnd(Animation animation)
	{
		BannerImageView tempIv = (BannerImageView) banner.flipper.getChildAt(NewsAddressView.instanceCounter);
		// Copying the index now makes the delayed removal target the child checked here, even if
		// instanceCounter changes before the task runs.
		int temp = NewsAddressView.instanceCounter;
		DeviceInfo2.log("|flipper.on Out AnimationEnd() : " + tempIv.banner.bannerId);
		if (tempIv.getDrawable() == null || tempIv.banner.volumeCount == 0)
		{
			int cCnt = banner.flipper.getChildCount();
			DeviceInfo2.log("|flipper.on Out .getChildCount() : " + cCnt);
			if (cCnt > 1)
			{
				DeviceInfo2.log("|flipper.on Out removeView delay 800: " + tempIv.banner.bannerId);
				banner.uiHandler.postDelayed(new RemoveFlipChildTask(this, temp), 800);
			}
		}
	}

	@Override
	public final void onAnimationRepeat(Animation animation)
	{

	}

	@Override
	public final void onAnimationStart(Animation animation)
	{

	}

}
