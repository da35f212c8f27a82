/*
 * Plays a splash video from the app's own resources and closes the activity with RESULT_CANCELED
 * when the video ends or cannot be started.
 */
package com.rentevo.fishing.global;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

public class SplashActivity extends Activity implements MediaPlayer.OnCompletionListener{

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// A false result means nothing is playing, so the activity finishes at once.
		if( !playSplashVideo())
		{
			finishSplash();
		}
	}
	
	private boolean playSplashVideo()
	{
		setContentView(R.layout.global_splash);
		try
		{
			// A layout without this view, or any exception while starting playback, returns false.
			VideoView videoView = (VideoView) this.findViewById(R.id.videoView);
			if( videoView!=null )
			{
				videoView.setVideoURI(Uri.parse("android.resource://com.rentevo.fishing.global/2131099648"));
				videoView.start();
				videoView.setOnCompletionListener(this);
			}
			else
			{
				return false;
			}
		}
		catch(Exception e)
		{
			return false;
		}
		
		return true;
	}

	private void finishSplash()
	{
		// Every exit, whether after playback or failure, reports RESULT_CANCELED.
		setResult(RESULT_CANCELED);
		finish();
	}
	
	@Override
	public void onCompletion(MediaPlayer mp) 
	{
		finishSplash();
	}

}
