/*
 * Click handler that BannerImageView attaches only when its bitmap loaded. It routes a tap by the
 * banner's log URL: a URL containing "close-pass" calls NewsAddressView.closePassBanner and sends
 * message 70, any other URL opens externally, and a null log URL does nothing.
 */
package com.rentevo.lib.banner;

import android.content.Context;
import android.view.View;

import com.rentevo.lib.core.MessageSender;
import com.rentevo.lib.device.DeviceInfo2;
import com.rentevo.lib.news.NewsManager2;

final class BannerClickListener2 implements View.OnClickListener {

	private BannerImageView bannerView;
	
	BannerClickListener2(BannerImageView bannerView)
	{
		this.bannerView = bannerView;
	}
	
	@Override
	public final void onClick(View arg0)
	{
		Context 	context 	= bannerView.getContext();
		String		logUrl		= bannerView.banner.logUrl;
		
		if(logUrl != null)
		{
			DeviceInfo2.log("Banner Click : "+logUrl);
			if(logUrl.contains("close-pass")) {
				NewsAddressView.closePassBanner(bannerView.config);
				MessageSender.getInstance().sendMessage(70, logUrl, 0);
			}else {
				DeviceInfo2.openIntentUrl(context, logUrl+"?"+NewsManager2.getInstance().buildNewsParams()+"&BANNER_ID="+bannerView.banner.bannerId);
			}
		}
	}
}
