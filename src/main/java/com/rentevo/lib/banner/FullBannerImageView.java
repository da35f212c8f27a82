/*
 * Image button for one full-screen banner in the flipper, loaded from the PNG stored under its
 * banner ID and stretched with FIT_XY. Unlike BannerImageView, it sets no layout params and uses a
 * transparent background. A failed load clears NewsManager.readyToDisplay and leaves the view
 * without a click listener. Otherwise FullBannerClickListener handles taps, and
 * FlipperAnimationListener can later remove children whose drawable is null.
 */
package com.rentevo.lib.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageButton;

import com.rentevo.lib.device.DeviceInfo2;
import com.rentevo.lib.news.BannerInfo;
import com.rentevo.lib.news.NewsManager;
import com.rentevo.lib.news.NewsManager2;

final class FullBannerImageView extends ImageButton {

	BannerInfo 		banner;
	NewsAddressView	config;
	
	public FullBannerImageView(NewsAddressView config, Context context, BannerInfo banner)
	{
		super(context);
		this.config = config;
		this.banner = banner;

		DeviceInfo2.log("|======================");
		DeviceInfo2.log("|BannerIdFullImageView !!!!!");
		DeviceInfo2.log("|Banner Id: "+this.banner.bannerId);
		DeviceInfo2.log("|priority: "+this.banner.priority);
		DeviceInfo2.log("|displayVolume: "+this.banner.displayVolume);
		DeviceInfo2.log("|pushResponseCode: "+this.banner.pushResponseCode);
		DeviceInfo2.log("|logUrl: "+this.banner.logUrl);
		DeviceInfo2.log("|Url: "+this.banner.imageUrl);
		DeviceInfo2.log("|======================");
		
		Bitmap bitmap = NewsManager2.getInstance().loadPngFile(banner.bannerId);

		this.setId(config.addressId);
		this.setPadding(0, 0, 0, 0);
		this.setClickable(true);
		this.setScaleType(ScaleType.FIT_XY);
		this.setBackgroundColor(Color.TRANSPARENT);
		this.setImageBitmap(bitmap);
		
		// Without a listener, taps on an imageless banner do nothing.
		if(bitmap == null)
		{
			NewsManager.readyToDisplay = false;
		}else
		{
			this.setOnClickListener(new FullBannerClickListener(this));
		}
	}
	
}
