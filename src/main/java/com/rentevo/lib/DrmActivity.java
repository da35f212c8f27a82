/*
 * Entry activity that decides, before starting a game, whether terms must be shown and whether an
 * extra file must be downloaded, then launches the game by URI and closes itself. onCreate stores
 * launch data (address id, event id, callback) and device facts in ConfigKeys and computes static
 * scaling values used by toScreenPixels. It registers a MessageHandler with MessageSender and
 * calls startGame. The launch happens now, or later through handler messages, dialog retries or
 * onActivityResult. The terms check in onCreate and startGame uses the same condition, so authView
 * and loadingDialog exist exactly when terms are still pending.
 */
package com.rentevo.lib;

import app.tasks.ConditionalContinuation;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.rentevo.lib.core.MessageSender;
import com.rentevo.lib.auth.AuthTask;
import com.rentevo.lib.config.ConfigKeys;
import com.rentevo.lib.device.DeviceInfo2;
import com.rentevo.lib.device.ProgressDialog2;
import com.rentevo.lib.downloader.DownloadFiles;
import com.rentevo.lib.banner.TermsView;

import java.util.Locale;

public class DrmActivity extends Activity
{
	// URI scheme used to launch the game activity.
	private String uriScheme = "rentevo";
	private void setUriScheme(String scheme) { uriScheme = scheme; }

	// Handles the messages posted through the message sender.
	private final Handler messageHandler = new MessageHandler(this);

	// Used for scale drawing.
	private static int screenRotation;
	/**
	 * Static defaults, replaced in onCreate by the real display size; they are shared with
	 * toScreenPixels.
	 */
	private static int baseHeight = 800, baseWidth = 400;
	private static float scaleFactor;

	// Used for asset display.
	public TermsView authView;
	ProgressDialog2 loadingDialog;

	private String appVersion;

	private boolean termsShown;
	private boolean launched = false;

	// Used for launching into the game with a delay.
	private int delayMillis = 800;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		DeviceInfo2.log("+--------------------");
		DeviceInfo2.log("| GvDrmActivity");
		DeviceInfo2.log("+--------------------");

		// When terms are still unset (state 0) and mode 1 is configured, they are marked accepted
		// automatically and the acceptance time is stored in seconds.
		if(ConfigKeys.getTermsState(this) == 0 &&
		   ConfigKeys.getTermsMode(this) == 1)
		{
			ConfigKeys.setTermsState(this, ConfigKeys.TERMS_ACCEPTED);
			ConfigKeys.setTermsTime(this, System.currentTimeMillis() / 1000);
		}

		termsShown = false;

		try {
			appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException nnfe)
		{
			// If the package cannot be looked up, "1.0.0" is recorded as the version instead.
			appVersion = "1.0.0";
		}

		ConfigKeys.setAppVersion(appVersion);

		// Stores the root status if it has not been stored yet.
		if (!ConfigKeys.isFlagSet(ConfigKeys.ROOT_STATUS)) ConfigKeys.setRooted((byte)(ConditionalContinuation.isRooted() ? 1 : 0));

		// Retrieves the address id, event id and callback passed with the launching intent.
		Bundle extras = getIntent().getExtras();
		if (extras != null)
		{
			System.out.println("+--------------------");
			System.out.println("| GvDrmActivity addressId => " + extras.getString("addressId"));
			System.out.println("+--------------------");

			ConfigKeys.setAddressId(extras.getString("addressId"));
			ConfigKeys.setEventId(extras.getString("eventId"));

			String callback = extras.getString("callback");
			ConfigKeys.setCallback(callback);

			// An addressId inside the callback overrides the extra of that name. The +10 skips
			// "addressId=", and the value runs to the next '&' or the end. For example,
			// "x?addressId=42&y=1" gives start 12 and end 14, so the value is "42".
			if ( callback != null && callback.contains("addressId") )
			{
				int start = Math.min(callback.indexOf("addressId")+10, callback.length());
				int end = callback.indexOf('&', start);
				String addressId = callback.substring(start, end < 0 ? callback.length() : end) ;
				ConfigKeys.setAddressId(addressId);
			}
		}
		else
		{
			// Without extras, all three values are reset to null rather than left as they were.
			ConfigKeys.setAddressId(null);
			ConfigKeys.setEventId(null);
			ConfigKeys.setCallback(null);
		}

		// Retrieves the screen metrics, including size, dpi, etc., and the screen orientation in order to correctly scale images.
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// Retrieves the screen orientation.
		try
		{
			ComponentName cn = new ComponentName(this.getPackageName(),
					this.getClass().getName());

			ActivityInfo info = this.getPackageManager().getActivityInfo(cn,
					PackageManager.GET_META_DATA);
			
			DeviceInfo2.log("+------------------------------");
			DeviceInfo2.log("| GvDrmActivity.screenOrientation = "+info.screenOrientation);
			DeviceInfo2.log("+------------------------------");
			
			// Portrait (orientation value 1) maps to rotation 2 and anything else to 1. If the
			// lookup throws, the static screenRotation keeps its earlier value, 0 on first run,
			// which takes the portrait branch below.
			if ( info.screenOrientation == 1)
				screenRotation = 2;
			else
				screenRotation = 1;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			DeviceInfo2.log("+------------------------------");
			DeviceInfo2.log("| GvDrmActivity  NameNotFoundException");
			DeviceInfo2.log("+------------------------------");
			e.printStackTrace();
		}
		
		DeviceInfo2.log("+--------------------");
		DeviceInfo2.log("| GvDrmActivity rotation " + screenRotation);
		DeviceInfo2.log("| GvDrmActivity metrics.widthPixels " + metrics.widthPixels);
		DeviceInfo2.log("| GvDrmActivity metrics.heightPixels " + metrics.heightPixels);
		DeviceInfo2.log("+--------------------");

		// Based on the rotation of the screen the auth activity is being displayed in, do the following:
		if( screenRotation == 1 || screenRotation == 3 )			
		{
			// Landscape: baseWidth is the longer side and baseHeight the shorter. For 1920x1080
			// the ratio is 1.777, above 1.666, so scaleFactor = 480 * 1.777 ≈ 853. For 1280x800
			// the ratio is 1.6, so scaleFactor stays 800.
			if(metrics.widthPixels >metrics.heightPixels)
			{
				baseWidth = metrics.widthPixels;
				baseHeight = metrics.heightPixels;
			}
			else
			{
				baseWidth = metrics.heightPixels;
				baseHeight = metrics.widthPixels;
			}

			// Determines whether graphics should scale to width or height during display.
			float mRatio = (float)baseWidth/baseHeight;
			if(mRatio >1.666f) scaleFactor = 480f * mRatio;
			else scaleFactor = 800F;
		}
		else
		{
			// Portrait: baseWidth is the shorter side and the ratio is height over width. For
			// 1080x1920 the ratio is 1.777, so scaleFactor is 480. For 800x1280 the ratio is 1.6,
			// so scaleFactor = 800 / 1.6 = 500.
			if(metrics.widthPixels <metrics.heightPixels)
			{
				baseWidth = metrics.widthPixels;
				baseHeight = metrics.heightPixels;
			}
			else
			{
				baseWidth = metrics.heightPixels;
				baseHeight = metrics.widthPixels;
			}

			float mRatio = (float)baseHeight/baseWidth;
			if(mRatio < 1.666f) scaleFactor = 800F /mRatio;
			else scaleFactor = 480F;

		}

		// Creates the terms view only if auth is needed and the terms have yet to be accepted.
		if(needsAuth() && !ConfigKeys.isFlagSet(ConfigKeys.AUTH_EXEMPT) && ConfigKeys.getTermsState(this) != ConfigKeys.TERMS_ACCEPTED)
		{
			authView = new TermsView(this,screenRotation);
			loadingDialog  = new ProgressDialog2(this);
		}

		// Without the terms view no content view is set. The handler is registered before
		// startGame so that messages from an AuthTask started there reach this activity.
		if(authView != null) setContentView(authView);
		MessageSender.getInstance().setHandler(messageHandler);
		startGame();
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		if(authView != null)
			authView.loadTermsAndVersion(this);
	}

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Any key, not only back, closes the activity.
		finish();
		return true;
    }

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		if(authView != null)
		{
			authView.removeAllViews();
			authView.clearVersionText();
		}
		authView = null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		DeviceInfo2.log("+---- GvDrmActivity On Activity Result ------");
		DeviceInfo2.log("| requestCode : " + requestCode);
		DeviceInfo2.log("| resultCode : " + resultCode);
		DeviceInfo2.log("+-----------------------------------------");

		// Only request 33339 is handled: result 2 launches the game, and any other result closes
		// the activity.
		if( requestCode == 33339 )
		{
			DeviceInfo2.log("+---- GvDrmActivity On Activity Result ------");
			DeviceInfo2.log("| requestCode : " + requestCode);
			DeviceInfo2.log("| filePaht : " + DownloadFiles.getInstance().getExpansionPath() );
			DeviceInfo2.log("+-----------------------------------------");
			
			if( resultCode == 2)
			{
				hideAuthAndLaunch();
			}	
			else
			{
				DrmActivity.this.finish();
			}
		}
	}

	// Terms are needed on a Korean network, or without a network MCC on a Korean locale.
	private static final String KOREA_MCC = "450";
	public final boolean needsAuth()
	{
		DeviceInfo2.log("+--------------------------");
		DeviceInfo2.log("|needsAuth()");
		DeviceInfo2.log("|getNetworkMcc = "+DeviceInfo2.getMcc(this));
		DeviceInfo2.log("|Locale.getDefault() = "+Locale.getDefault());
		DeviceInfo2.log("+--------------------------");
		// Locale.equals needs an exact match, so only ko_KR or plain ko pass when the MCC is "0";
		// for example, ko_US does not.
		return DeviceInfo2.getMcc(this).equals(KOREA_MCC) ||
		        ( DeviceInfo2.getMcc(this).equals("0") && // 3G, wifi 등 mcc값을 얻지 못하는 상황
				( Locale.getDefault().equals(Locale.KOREA) ||
				  Locale.getDefault().equals(Locale.KOREAN)) );
	}
	
	public final void startGame()
	{
		DeviceInfo2.log("+--------------------------");
		DeviceInfo2.log("|startGameActivity()");
		
		if(needsAuth() && !ConfigKeys.isFlagSet(ConfigKeys.AUTH_EXEMPT))
		{
			// With terms pending, the terms view is shown and nothing is launched here; launching
			// then depends on a later MSG_CALL_ACTIVITY message or a dialog retry.
			if (ConfigKeys.getTermsState(this) != ConfigKeys.TERMS_ACCEPTED)
			{
				DeviceInfo2.log("|showCertificationFrame");
					
				if(authView != null)
					authView.setVisibility(View.VISIBLE);
				
				return;
			}
			
			DeviceInfo2.log("|DRMLicensing TermsAccepted");
			DeviceInfo2.log("+--------------------------");
		}

		callGameActivity();
	}
	
	private void showAuthView()
	{
		if(authView != null)
		{
			authView.setVisibility(View.VISIBLE);
		}
	}
	
	public final void callGameActivity()
	{
		DeviceInfo2.log("+--------------------------");
		DeviceInfo2.log("|callGameActivitIntent()");
		DeviceInfo2.log("+--------------------------");
		
		// The AuthTask is started without waiting for it, so the launch check below runs at once
		// in any case.
		if (!ConfigKeys.isRegistered(this))
		{
			AuthTask task = new AuthTask();
			task.setActivity(this);
			task.execute("2"); 
		}
		
		// Launches right away unless an additional file still has to be downloaded.
		if ( ConfigKeys.getAdditionalFileUrl() == null
				|| DownloadFiles.getInstance().downloadAdditionalFile(this,
				ConfigKeys.getAdditionalFileUrl(), ConfigKeys.getAdditionalFileParam(), Long.parseLong(ConfigKeys.getBucketName())))
		{
			hideAuthAndLaunch();
		}
	}
	
	// Hides the auth-related asset view rendering and launches the game immediately.
	private void hideAuthAndLaunch() {
		if(authView != null) authView.setVisibility(View.INVISIBLE);
		launchGame();
	}

	// Launches the game through the URI scheme and closes this activity.
	final void launchGame()
	{
		String packageName = ConfigKeys.getGamePackageName();

		Intent gameActivity = new Intent(Intent.ACTION_VIEW,
				Uri.parse(uriScheme+"://"+packageName));

		gameActivity.putExtra("profileBundle", ConfigKeys.getProfileBundle());

		startActivity(gameActivity);
		// Finishing right after starting the game removes this activity from the back stack.
		finish();
	}

	private void delayedLaunch() {
		Handler launchHandler = new Handler();
		launchHandler.postDelayed(new LaunchRunnable(this), delayMillis);
	}

	/**
	 * Scales a design-space length by baseWidth / scaleFactor. For a 1280x800 landscape screen,
	 * 400 becomes 1280 * 400 / 800 = 640. For a 1080x1920 portrait screen, 240 becomes 1080 * 240
	 * / 480 = 540. It is only meaningful after onCreate has set both statics.
	 */
	public static int toScreenPixels(float x) {
		return (int)(((float)getBaseWidth()*x)/scaleFactor);
	}

	private static int getBaseWidth() {
		return baseWidth;
	}
}
