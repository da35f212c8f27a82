/*
 * When the banner view is ready, shows it if banners are available; otherwise sets the address's
 * stored "isNewNews" flag to 1.
 */
package com.rentevo.lib.banner;

import com.rentevo.lib.news.NewsManager2;

final class BannerCheckRunnable implements Runnable
{
    private NewsAddressView banner;
    
	BannerCheckRunnable(NewsAddressView banner)
	{
		this.banner = banner;
	}
	
	@Override
	public final void run()
	{
    	if(banner.ready)
    	{
            banner.showIfBannersAvailable();
    	}
    	else
    	{
    	    NewsManager2.getInstance().saveInt(banner.addressId + "isNewNews", 1);
    	}
    }
}
