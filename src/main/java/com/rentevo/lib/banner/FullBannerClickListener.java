/*
 * Tap handler for full-screen banner images, routed by log URL. A close-pass URL refreshes the
 * address layout and sends message 70, any other URL opens externally, and a null log URL does
 * nothing.
 */
package com.rentevo.lib.banner;

import android.content.Context;
import android.view.View;

import com.rentevo.lib.core.MessageSender;
import com.rentevo.lib.device.DeviceInfo2;
import com.rentevo.lib.news.NewsManager2;

final class FullBannerClickListener implements View.OnClickListener {

	private FullBannerImageView fullBanner;
	
	FullBannerClickListener(FullBannerImageView fullBanner)
	{
		this.fullBanner = fullBanner;
	}
	
	@Override
	public final void onClick(View arg0)
	{
		Context 	context 	= fullBanner.getContext();
		String		logUrl		= fullBanner.banner.logUrl;
		
		if(logUrl != null)
		{
			DeviceInfo2.log("Full Banner Click : "+logUrl);
			if(logUrl.contains("close-pass"))
			{	
				fullBanner.config.refreshLayout();
				MessageSender.getInstance().sendMessage(70, logUrl, 0);
			}else
			{
				DeviceInfo2.openIntentUrl(context, logUrl+"?"+NewsManager2.getInstance().buildNewsParams()+"&BANNER_ID="+fullBanner.banner.bannerId);
			}
		}
	}
}
