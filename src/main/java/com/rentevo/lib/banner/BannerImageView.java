/*
 * Builds the clickable image for one banner from a PNG stored under its banner ID, sized full
 * width by 120 dp and stretched with FIT_XY. When no bitmap loads, it clears the shared
 * NewsManager.readyToDisplay flag and attaches no listener. Otherwise BannerClickListener2 handles
 * taps and reads this view's banner and config fields.
 */
package com.rentevo.lib.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.rentevo.lib.device.DeviceInfo2;
import com.rentevo.lib.news.BannerInfo;
import com.rentevo.lib.news.NewsManager;
import com.rentevo.lib.news.NewsManager2;

final class BannerImageView extends ImageButton {

	BannerInfo 		banner;
	NewsAddressView	config;
	
	public BannerImageView(NewsAddressView config, Context context, BannerInfo banner)
	{
		super(context);
		this.config = config;
		this.banner = banner;

		DeviceInfo2.log("|======================");
		DeviceInfo2.log("|BannerIdView !!!!!");
		DeviceInfo2.log("|Banner Id: "+this.banner.bannerId);
		DeviceInfo2.log("|priority: "+this.banner.priority);
		DeviceInfo2.log("|displayVolume: "+this.banner.displayVolume);
		DeviceInfo2.log("|pushResponseCode: "+this.banner.pushResponseCode);
		DeviceInfo2.log("|logUrl: "+this.banner.logUrl);
		DeviceInfo2.log("|Url: "+this.banner.imageUrl);
		DeviceInfo2.log("|======================");
		
		// The lookup is by banner ID, so an image must already be saved under that ID for the
		// banner to show.
		Bitmap bitmap = NewsManager2.getInstance().loadPngFile(banner.bannerId);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				NewsAddressView.dpToPx(120)
				);
		// Position 1 pins the banner to the bottom-left; other positions keep default gravity.
		if(config.position == 1) params.gravity = Gravity.BOTTOM | Gravity.LEFT;

		this.setId(config.addressId);
		this.setPadding(0, 0, 0, 0);
		this.setLayoutParams(params);
		this.setClickable(true);
		this.setScaleType(ScaleType.FIT_XY);
		this.setBackgroundColor(0x005500);
		this.setImageBitmap(bitmap);
		this.setLayoutParams((FrameLayout.LayoutParams) this.getLayoutParams());

		// A missing image marks the banners not ready and leaves the button without a click
		// handler.
		if(bitmap == null) {
			NewsManager.readyToDisplay = false;
		}else {
			this.setOnClickListener(new BannerClickListener2(this));
		}
	}
	
}
