/*
 * Full-screen white view that shows the logo image centered and plays a sound. showWithSound posts
 * ShowLogoRunnable and, 300 ms later, PlayLogoSoundRunnable; endLogo posts HideLogoRunnable. One
 * static MediaPlayer is shared by all instances, and each playSound releases the previous player
 * before creating a new one.
 */
package com.rentevo.lib.banner;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.rentevo.lib.GvActivity;
import com.rentevo.lib.core.AppPrefs;

public final class RentevoLogoView extends FrameLayout {

	Context context;

	private int volume;

	private Handler handler = new Handler();

	/**
	 * Static, so stopSound on any instance stops whatever any instance is playing.
	 */
	private static MediaPlayer mediaPlayer = null;

	public RentevoLogoView(Context context) {

		super(context);

		this.context = context;
		FrameLayout.LayoutParams flParams = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		setLayoutParams(flParams);
		setVisibility(View.INVISIBLE);
		setBackgroundColor(Color.WHITE);

		//AudioManager
		context.getSystemService(Context.AUDIO_SERVICE);
		
		// Percent of full volume: 80 becomes setVolume(0.8f, 0.8f) on both channels.
		volume = 80;

		addLogoView(context);
	}
	
	private void addLogoView(Context context) {
		ImageView gvLogoView = new ImageView(context);

		FrameLayout.LayoutParams layoutParams;
		int currentDisplayRotation = GvActivity.getRotation();

		// The rotation is read once, at construction: 90° and 270° get 460×120 ratio px, and other
		// rotations get 350×91.
		if (currentDisplayRotation == Surface.ROTATION_90 || currentDisplayRotation == Surface.ROTATION_270) {
			layoutParams = new FrameLayout.LayoutParams(ratioPx(460), ratioPx(120));
		} else {
			layoutParams = new FrameLayout.LayoutParams(ratioPx(350), ratioPx(91));
		}
	    
		layoutParams.gravity = Gravity.CENTER;

		gvLogoView.setLayoutParams(layoutParams);
		gvLogoView.setBackgroundDrawable(AppPrefs.getInstance().loadDrawable("rentevo_ci_l"));
		gvLogoView.setId(2313);
		addView(gvLogoView);
	}

	/**
	 * Consumes every touch, so taps never reach the views underneath while the logo covers the
	 * screen.
	 */
	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		//Rentevo Logo View 클릭 이벤트 막기
		return true;
	}

	private static int ratioPx(int px) {
		return GvActivity.getRatioPx(px);
	}

	/**
	 * Both runnables go to the same handler, so the view is made visible before the sound starts.
	 */
	public void showWithSound(int resId) {

		handler.post(new ShowLogoRunnable(this));
		handler.postDelayed(new PlayLogoSoundRunnable(this, resId), 
				300);
	}

	public void endLogo() {

		handler.post(new HideLogoRunnable(this));
	}
	
	public void playSound(Context context, int resId) {
		try {

			stopSound();
			// MediaPlayer.create returns null when the resource cannot be prepared; the null check
			// then skips playback silently.
			mediaPlayer = MediaPlayer.create(context, resId);

			if (mediaPlayer != null) {
				mediaPlayer.setVolume(volume / 100f, volume / 100f);
				mediaPlayer.start();
			}
		} catch (Exception e) {
			// After any failure, the player is released and the static field is cleared, so no
			// half-built player remains.
			stopSound();
			e.printStackTrace();
		}

	}

	public synchronized void stopSound() {
		if(mediaPlayer != null)
		{
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
}
