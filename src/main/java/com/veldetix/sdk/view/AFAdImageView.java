/*
 * ImageView that shows an ad image or a fallback drawable, and handles its own clicks. On a click,
 * if the ad info has a click URL, it opens the reward activity or a VIEW intent for that URL, then
 * reports the click once. The listener given through setOnClickListener is called afterwards as a
 * secondary callback.
 */
package com.veldetix.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.veldetix.ads.AdInfo;
import com.veldetix.sdk.AFException;
import com.veldetix.sdk.etc.AFGlobal;
import com.veldetix.sdk.request.AFRequestManager;
import com.veldetix.sdk.reward.AFRewardActivity;
import com.veldetix.sdk.reward.AFRewardManager;

public class AFAdImageView extends ImageView implements View.OnClickListener {
	private Drawable defaultImage = null;
	private OnClickListener onClickListener = null;
	private AdInfo adInfo = null;

	public AFAdImageView(Context context) {
		super(context);
		// This goes through super because the overridden setOnClickListener only stores the
		// listener and never registers it with the View.
		super.setOnClickListener(this);
	}

	public void setDefaultAdImage(Drawable defaultImage) {
		this.defaultImage = defaultImage;
	}

	public Drawable getDefaultAdImage() {
		return this.defaultImage;
	}

	public void setDefaultAdImage() {
		this.setImageDrawable(defaultImage);
	}

	public void setAdImage(Drawable drawable) {
		this.setImageDrawable(drawable);
	}

	public void setAdImage(Bitmap bitmap) {
		this.setImageBitmap(bitmap);
	}

	public void setAdInfo(AdInfo adInfo) {
		this.adInfo = adInfo;
	}
	
	@Override
	public void setOnClickListener(@SuppressWarnings("hiding") OnClickListener onClickListener) {
		// The stored listener is called from onClick after the ad handling, and only when adInfo
		// is set.
		this.onClickListener = onClickListener;
	}
	
	@Override
	public void onClick(View v) {
		AFRequestManager requestManager = AFRequestManager.getInstance();
		AFActivityManager activityManager = AFActivityManager.getInstance();
		Activity activity = activityManager.getActivity();
		
		// With no adInfo, for example after a banner reset, a click does nothing, not even the
		// outer listener.
		if (adInfo != null) {			
			if (adInfo.hasClickUrl()) {
				try {
					Intent intent = null;
					// The reward path records the impression with the application context and
					// passes impression.clickUrl as an extra. The flags bring an existing reward
					// activity to the top instead of stacking a new one.
					if (adInfo.hasReward()) {
						Context context = activityManager.getApplicationContext();
						AFRewardManager.addRewardImpressionAdInfo(context, adInfo);
						intent = new Intent(context, AFRewardActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
						intent.putExtra("ad_fresca_click_url", adInfo.impression.clickUrl);
					} else {
						intent = new Intent(Intent.ACTION_VIEW, Uri.parse(adInfo.getClickUrl()));
					}
					// If no activity is held, this call throws, and the exception is reported
					// through AFGlobal.
					activity.startActivity(intent);
				} catch (Exception ex) {
					AFGlobal.onExceptionCaught(new AFException(ex));
				}

				// The click is reported only once per AdInfo and never in test mode. This runs
				// even when starting the activity failed.
				if (!adInfo.isTestModeEnabled() && !adInfo.isClicked()) {
					requestManager.requestClick(adInfo);
					adInfo.setClicked(true);
				}
			}
			
			if (onClickListener != null) {
				onClickListener.onClick(v);
			}
		}
	}
	
}
