/*
 * Runs the game's landscape activity. onCreate first wires the GL view, text field and renderer,
 * then, only when NexusActivity.created is set, configures purchases, the banner row, news views,
 * gift and live services, sound, analytics with install-referrer reporting, a hidden loading
 * dialog and the Facebook lifecycle helper; otherwise the process is killed. The later lifecycle
 * callbacks forward to those same singletons and helpers, so they rely on that branch having run.
 * The remaining overrides turn live login data into byte arrays or int flags, forward gift events
 * to Natives, and post loading-dialog work to the inherited message handler.
 */
package com.rentevo.fishing.global;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Map;

import com.facebook.AppEventsLogger;
import com.facebook.LoggingBehavior;
import com.facebook.Settings;
import com.facebook.UiLifecycleHelper;
import com.rentevo.iab.util.IabHelper;
import com.rentevo.iab.util.IabMessages;
import com.rentevo.iab.util.SetupResultHandler;
import com.rentevo.fishing.facebook.FacebookManager;
import com.rentevo.fishing.ui.SkeletonUIControllerView;
import com.rentevo.lib.GvActivity;
import com.rentevo.lib.banner.BannerManager;
import com.rentevo.lib.banner.BannerRoot;
import com.rentevo.lib.banner.RentevoLogoView;
import com.rentevo.lib.banner.ZenPointsButton;
import com.rentevo.lib.config.ConfigKeys;
import com.rentevo.lib.device.DeviceInfo2;
import com.rentevo.lib.news.NewsManager;
import com.rentevo.nexus2.GameActivity;
import com.rentevo.nexus2.GameRenderer;
import com.rentevo.nexus2.GestureInputManager;
import com.rentevo.nexus2.Natives;
import com.rentevo.nexus2.NexusActivity;
import com.rentevo.nexus2.cpi.GiftCallback;
import com.rentevo.nexus2.cpi.GiftManager;
import com.rentevo.nexus2.iap.IapManager;
import com.rentevo.nexus2.iap.MyApplication;
import com.rentevo.nexus2.live.RentevoLive;
import com.rentevo.nexus2.live.RentevoLiveButton;
import com.rentevo.nexus2.sensor.OrientationTracker;
import com.rentevo.nexus2.ui.SoundManager;
import com.rentevo.tracking.TracekingThread;

import org.cocos2dx.lib.Cocos2dxEditText;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.rentevo.CCGXNative.CCGXActivity;
import org.rentevo.CCGXNative.CCGXGLSurfaceView;
import org.json.JSONObject;

public class SkeletonLauncher extends CCGXActivity implements GiftCallback {
	/**
	 * Created hidden near the end of onCreate and public, so other classes can reach it.
	 */
	public Dialog loadingDialog;
	private ProgressDialog progressDialog;
	
	/**
	 * Set once in onCreate; trackIap does nothing beyond its opening log lines while this is still
	 * null.
	 */
	private com.google.android.a.a.j analyticsTracker;
	/**
	 * Filled in onCreate from stored data, with fallbacks of NOREFERRER and NOCAMPAIGN; trackIap
	 * builds its strings from these values.
	 */
	private String referrer, campaign;
	private String extraInfo;
	private static String TAG = "SkeletonLauncher";

	/**
	 * Bound to this activity at construction and stored on the IapManager singleton in onCreate.
	 */
	private final Handler handler = new IabMessageHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		super.onCreate(savedInstanceState);
		DeviceInfo2.log("");
		DeviceInfo2.log("|---------- SkeletonLauncher ------------| ");
		DeviceInfo2.log("");

		// The static activity reference is set before the layout is inflated, because the banner,
		// news and dialog steps below pass SkeletonLauncher.myActivity.
		SkeletonLauncher.myActivity = this;
		setContentView(R.layout.main);
		mGLView = (CCGXGLSurfaceView) findViewById(R.id.CCGXGLSurfaceView);

		((Cocos2dxGLSurfaceView) this.mGLView).setTextField((Cocos2dxEditText) findViewById(R.id.textField));
		// The renderer singleton is replaced before the created check below, so this happens even
		// when the process is about to be killed.
		GameRenderer.instance = new GameRenderer();
		
		// When NexusActivity.created is false the process ends here and none of the setup below
		// runs.
		if (!NexusActivity.created) {
			android.os.Process.killProcess(android.os.Process.myPid());
		}
		
		else {
			setImgTitle((ImageView)GameActivity.myActivity.findViewById(R.id.titleImg));
			setVerionView((TextView)GameActivity.myActivity.findViewById(R.id.versionTxt));
			setImgDefault((ImageView)GameActivity.myActivity.findViewById(R.id.defaultImg));
			
			DeviceInfo2.log("##### gameScreenWidth"+gameScreenWidth);

			// Large screens are mapped to 800 x 480. For example, 1280 x 800 becomes 800 x 480,
			// but 1024 x 600 is left alone because its height is under 700. The log line above
			// prints the width before this change.
			if(gameScreenWidth >= 1024 && gameScreenHeight >= 700) {
				gameScreenWidth = 800;
				gameScreenHeight = 480;
			}
		    
        	uiViewControll = (SkeletonUIControllerView) findViewById(R.id.UIView01);
    		Natives.setUIListener(uiViewControll);
    		((SkeletonUIControllerView) uiViewControll).postDelayedInit();
    		Natives.nexusTouch = new GestureInputManager(this);
    		Natives.nexusSensor = new OrientationTracker(this);

    		setVerionView((TextView)GameActivity.myActivity.findViewById(R.id.versionTxt));
    		// findViewById returns null when the layout has no such view, hence the check before
    		// setting the version text.
    		if(txtVersion!=null) txtVersion.setText(version);
    		
			IapManager iapMgr = IapManager.getInstance();

			// The activity must be stored here before the helper is created below, because that
			// step reaches the Application through iapMgr.activity. The handler is also set before
			// setup starts.
			iapMgr.state = 5;
			iapMgr.appId = "none";
			iapMgr.activity = this;
			IapManager.getInstance().setSkus("");
			IapManager.getInstance().handler = handler;

			iapMgr = IapManager.getInstance();
			((MyApplication) iapMgr.activity.getApplication()).setHelper(new IabHelper(this, null));

			IabMessages.getMessage(1);

			IapManager.getInstance().getHelper();
			// Setup is started with a SetupResultHandler bound to this activity.
			IapManager.getInstance().getHelper().startSetup(new SetupResultHandler(this));
			
			/**
			 * 배너 시작
			 */
			BannerManager bgm = BannerManager.getInstance();
			GvActivity activity = SkeletonLauncher.myActivity;
			// Children are added in order: first the gift button with id 1, which GiftManager
			// later looks up by that id, then the logo view with id 301. The filled container is
			// then attached to the flayout view.
			bgm.container = new BannerRoot(bgm, activity);
			ZenPointsButton giftButton = new ZenPointsButton(activity);
			giftButton.setId(1);
			bgm.container.addView(giftButton, giftButton.getLayoutParams());
			RentevoLogoView bannerView = new RentevoLogoView(activity);
			bannerView.setId(301);
			bgm.container.addView(bannerView, bannerView.getLayoutParams());
			BannerManager bannerManager = BannerManager.getInstance();
			((ViewGroup) findViewById(R.id.flayout)).addView(bannerManager.container, bannerManager.container.getLayoutParams());
			
			/**
			 * 공지 시작
			 */
			setNewsAddressId(0, 1190);
			setNewsAddressId(1, 1191);
			setNewsAddressId(2, 1192);
			NewsManager.addNewsView(SkeletonLauncher.myActivity, getNewsAddressId(2), 2, 1);
			NewsManager.addNewsView(SkeletonLauncher.myActivity, getNewsAddressId(0), 1, -1);
			NewsManager.addNewsView(SkeletonLauncher.myActivity, getNewsAddressId(1), 1, -1);
			
			// This startSession pairs with the endSession call in onStop.
			NewsManager.startSession(this, "", version, "1", getResolution());
			GiftManager.init(this, "", ConfigKeys.getGameId(), ConfigKeys.getCompanyId(), ConfigKeys.getMarketCode());
			// The cast only succeeds if the child with id 1, the ZenPointsButton added above, is
			// an ImageButton. This activity is then registered as the GiftCallback.
			GiftManager.setGiftButton((ImageButton) BannerManager.getInstance().findChildView(1));
			GiftManager.setListener(this);
			GiftManager.setStateReady(1);

			/**
			 * Initialize Live
			 */
			RentevoLive.shared().initialize(this, ConfigKeys.getGameId(), ConfigKeys.getCompanyId(), ConfigKeys.getMarketCode(), 1);
			RentevoLive.shared().setVerificationInfo(DeviceInfo2.getLocalPhoneNumber(this), DeviceInfo2.getDeviceId2(this),
					DeviceInfo2.getAndroidId(this), DeviceInfo2.getDeviceModel(), DeviceInfo2.getSdkVersion(),
					DeviceInfo2.getLocaleString(), DeviceInfo2.getNetworkOperatorCode(this));
			RentevoLive.shared().setWelcomebackEnable(false);
			RentevoLive.shared().setLiveEventListener(new LiveEventListener(this));

			RentevoLiveButton nlb = (RentevoLiveButton) findViewById(R.id.buttonLive);
			// The button acts as its own click listener.
			nlb.setOnClickListener(nlb);
			RentevoLive.shared().setLiveButton(nlb);
			RentevoLive.shared().checkLogin();
			
			/**
			 * 사운드 시작
			 */
			SoundManager.init(GameActivity.myActivity.getBaseContext(), AudioManager.STREAM_MUSIC);

			

			// Initialize Analytic
			analyticsTracker = com.google.android.a.a.j.a();
			analyticsTracker.a("", this);
			analyticsTracker.a("/Start");
			analyticsTracker.b("https://play.google.com/store/apps/details?id=com.rentevo.fishing.global&referrer=utm_source%3Dgetjar%26utm_medium%3Dcpd%26utm_campaign%3Dandroid");
			
			// Get referrer
			SharedPreferences refferer_pref = this.getSharedPreferences("Referrer_Data", 0);
			referrer = refferer_pref.getString("refferer_a", null);
			Map<?, ?> referrerMap = ReferrerReceiver.loadReferrerParams(this);
			// The campaign comes from ReferrerReceiver's stored params, not from the same
			// preferences as the referrer.
			campaign = (String) referrerMap.get("utm_campaign");

			if (referrer == null) {
				referrer = "NOREFERRER";
			}
			if (campaign == null) {
				campaign = "NOCAMPAIGN";
			}
			
			// Only the INSTALL_REFERRER value enters this block. On the first launch referrer_send
			// is false, so /Start:INSTALL_REFERRER_<campaign> is passed once, and a real campaign
			// also sets referrer_send2. If that launch had NOCAMPAIGN, the next launch finds
			// referrer_send2 false, passes the string with _TimeGap appended (for example
			// /Start:INSTALL_REFERRER_spring_TimeGap) and then sets the flag. Once both flags are
			// set, only the /Start1 string is passed.
			if (referrer.equals("INSTALL_REFERRER")) {
				SharedPreferences.Editor editor = refferer_pref.edit();
				if (refferer_pref.getBoolean("referrer_send", false) == false) {
					if (campaign.equals("NOCAMPAIGN")) {
						analyticsTracker.a("/Start:" + referrer + "_" + campaign);
						editor.putBoolean("referrer_send", true);
						// commit writes synchronously, so the flags are stored before any later
						// launch reads them.
						editor.commit();
					} else {
						analyticsTracker.a("/Start:" + referrer + "_" + campaign);
						editor.putBoolean("referrer_send", true);
						editor.putBoolean("referrer_send2", true);
						editor.commit();
					}
				} else {
					if (refferer_pref.getBoolean("referrer_send2", false) == false) {
						analyticsTracker.a("/Start:" + referrer + "_" + campaign + "_" + "TimeGap");
						editor.putBoolean("referrer_send2", true);
						editor.commit();
					}
				}
				// This string is passed on every launch with INSTALL_REFERRER and, unlike those
				// above, has no colon, for example /Start1INSTALL_REFERRER_NOCAMPAIGN.
				analyticsTracker.a("/Start1" + referrer + "_" + campaign);
			}
			analyticsTracker.b();

			Natives.initHapticVibrator();
			
			// Create Loading Dialog
			loadingDialog = new Dialog(SkeletonLauncher.myActivity);
			
			loadingDialog.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
			loadingDialog.getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		    loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		    loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		    loadingDialog.setCancelable(false);
		    loadingDialog.hide();
		    
		    FacebookManager fm = FacebookManager.getInstance();
		    
		    fm.printKeyHash();
			Settings.addLoggingBehavior(LoggingBehavior.INCLUDE_ACCESS_TOKENS);

			// The helper receives the saved state here. onPause, onResume, onActivityResult and
			// onDestroy all forward to this same instance.
			fm.uiHelper = new UiLifecycleHelper(GameActivity.myActivity, fm.sessionCallback);
			fm.uiHelper.onCreate(savedInstanceState);

			
			// The tracking work runs on its own thread, so onCreate returns without waiting for
			// it.
			Thread tracekingThread = new Thread(new TracekingThread(this));
			tracekingThread.start();			
		}
	}

	/**
	 * Only repeats the SoundManager initialisation from onCreate; nothing else happens.
	 */
	private static void showNotice() {
		SoundManager.init(GameActivity.myActivity.getBaseContext(), AudioManager.STREAM_MUSIC);
	}

	@Override
	public void onStart() {
		super.onStart();
		DeviceInfo2.log("");
		DeviceInfo2.log("| onStart()");
		DeviceInfo2.log("");

		// markStartTime here pairs with accumulateDuration in onStop.
		GiftManager.markStartTime();
		com.e.a.g.b(this, ConfigKeys.getAnalyticsKey());
	}

	@Override
	public void onStop() {
		super.onStop();
		DeviceInfo2.log("");
		DeviceInfo2.log("| onStop()");
		DeviceInfo2.log("");
		
		GiftManager.accumulateDuration();
		NewsManager.endSession();
		
		com.e.a.g.b(false);
		com.e.a.g.a(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		DeviceInfo2.log("");
		DeviceInfo2.log("| onPause()");
		DeviceInfo2.log("");
		// Vibration is stopped on every pause, before the Facebook helper's onPause.
		Natives.hapticVibrateStop();

		FacebookManager.getInstance().uiHelper.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		
		FacebookManager.getInstance().uiHelper.onResume();
		// The advertising app id comes from the app_id_for_advertising string resource.
		AppEventsLogger.activateApp(GameActivity.myActivity, GameActivity.myActivity.getResources().getString(R.string.app_id_for_advertising));
	}

	@Override
	public void onDestroy() {
		DeviceInfo2.log("");
		DeviceInfo2.log("| onDestroy()");
		DeviceInfo2.log("");
		// The IAB helper is disposed before super.onDestroy, while the analytics and Facebook
		// teardown run after it.
		IapManager.getInstance().getHelper().dispose();
		super.onDestroy();
		analyticsTracker.d();
		FacebookManager.getInstance().uiHelper.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		DeviceInfo2.log("");
		DeviceInfo2.log("| onKeyDown()");
		DeviceInfo2.log("");
		
		boolean result = true;
		AudioManager sysAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		// Volume keys change the music stream, show the system volume UI and return true, so the
		// key is consumed. Back returns false without calling super.onKeyDown, so the superclass
		// does not handle it here. Every other key goes to the superclass.
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			sysAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
					AudioManager.FLAG_SHOW_UI);
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			sysAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
					AudioManager.FLAG_SHOW_UI);
			break;
		case KeyEvent.KEYCODE_BACK:
			result = false;
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		FacebookManager.getInstance().uiHelper.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public final void onGiftClosed() {
		// Closing the gift view is reported to Natives with fixed arguments.
		Natives.handleCletEvent(61, -1, -1, 0);
	}

	@Override
	public final void onGiftResult(JSONObject data) {
		// Null results are ignored. Otherwise the JSON text goes to GiftManager before Natives is
		// notified.
		if (data != null) {
			DeviceInfo2.log("CPI_SERVER_REWARD JSONData : " + data.toString() + " JSONDataLength : "
					+ data.toString().length());
			GiftManager.sendResult(data.toString());
			Natives.handleCletEvent(60, 0, 0, 0);
		}
	}

	@Override
	public byte[] getRentevoLiveID() {
		String user = RentevoLive.shared().getLoginId();
		// A null id or one shorter than three characters becomes "none"; for example, "ab" yields
		// the bytes of "none". getBytes uses the platform default charset.
		if (user == null || user.length() < 3)
			user = "none";
		return user.getBytes();
	}

	@Override
	public byte[] getRentevoLivePW() {
		String user = RentevoLive.shared().getLoginPw();
		// Unlike the id, only null is replaced here, so an empty password yields an empty array.
		if (user == null)
			user = "none";
		return user.getBytes();
	}

	@Override
	public int isRentevoLiveLogined() {
		int yn = 0;
		String loginString = RentevoLive.shared().getLoginString();
		// Returns 1 only when the login string has at least three characters, otherwise 0, the
		// same length rule used for the id.
		if (loginString != null && loginString.length() >= 3) {
			yn = 1;
		} 
		return yn;
	}

	@Override
	public void reqestRentevoLiveLogin() {
		DeviceInfo2.log("");
		DeviceInfo2.log("|\trequesRentevoLiveLogin \t");
		DeviceInfo2.log("");
		RentevoLive.shared().requestLogin(null);
	}

	@Override
	public void requestRentevoLiveApp() {
		RentevoLive.shared().reqeustRentevoLiveApp();
	}

	@Override
	public void removeRentevoLiveButton() {
		// Passing null clears the button that onCreate registered with RentevoLive.
		RentevoLive.shared().setLiveButton(null);
	}

	/** Where the downloaded code of a bought item lives: files/dlcSO/<productId>. */
	public final String getSOFilePath(String productId) {
		// Only builds the string; the directory is neither created nor checked here.
		return getFilesDir().getAbsolutePath() + "/dlcSO/" + productId;
	}

	public final void trackIap(String sku) {
		DeviceInfo2.log("=================================================");
		DeviceInfo2.log("| trackIap() Begin...");
		// When onCreate has not set the tracker, only the two Begin lines above are logged.
		if (analyticsTracker != null) {
			// Without a referrer the string is NOREFERRER_<sku>. Otherwise it is
			// <referrer>_<campaign>_<androidId>_<sku>, for example
			// INSTALL_REFERRER_NOCAMPAIGN_<androidId>_gold100.
			if (referrer.equals("NOREFERRER")) {
				DeviceInfo2.log("| NOREFERRER");
				DeviceInfo2.log("" + referrer + "_" + sku);
				analyticsTracker.a("" + referrer + "_" + sku);
			} else {
				DeviceInfo2.log("| REFERRER");
				DeviceInfo2.log("" + referrer + "_" + campaign + "_" + DeviceInfo2.getAndroidId(this)
						+ "_" + sku);
				analyticsTracker.a("" + referrer + "_" + campaign + "_" + DeviceInfo2.getAndroidId(this) + "_" + sku);
			}
			analyticsTracker.b();
			DeviceInfo2.log("| trackIap() End...");
			DeviceInfo2.log("=================================================");
		}
	}

	private void createLoadingDialog() {
		// Builds the same hidden dialog as onCreate and replaces whatever loadingDialog referred
		// to before.
		loadingDialog = new Dialog(SkeletonLauncher.myActivity);
		
		loadingDialog.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
		loadingDialog.getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	    loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
	    loadingDialog.setCancelable(false);
	    loadingDialog.hide();
	}
	
	@Override
	public void showLoadingDialog() {
		DeviceInfo2.log("+++++++++++++++++++++++++++");
		DeviceInfo2.log("+SkeletonLauncher.showLoadingDialog");
		// The dialog work is posted to the inherited mMessageHandler rather than done inline.
		// Natives is told right after posting, so the runnable may not have run yet.
		mMessageHandler.post(new ShowProgressRunnable(this));
		Natives.showLoadingDialog();
		DeviceInfo2.log("+++++++++++++++++++++++++++");
	}
	
	@Override
	public void hideLoadingDialog() {
		DeviceInfo2.log("+++++++++++++++++++++++++++");
		DeviceInfo2.log("+SkeletonLauncher.hideLoadingDialog");
		// Mirrors showLoadingDialog, using the hide runnable.
		mMessageHandler.post(new HideProgressRunnable(this));
		Natives.hideLoadingDialog();
		DeviceInfo2.log("+++++++++++++++++++++++++++");
	}
	
}
