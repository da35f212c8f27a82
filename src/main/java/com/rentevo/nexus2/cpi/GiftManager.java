/*
 * Holds process-wide static state for the gift feature; init must run first with an Activity,
 * because every preference helper and openGiftActivity use that stored context. init gathers
 * device data from DeviceInfo2 and DeviceInfoContinuation into ConnectInfo and a Bundle, records
 * the first install time, reads and resets the stored play time, and starts a connect request
 * unless the saved refresh window is still open. Later calls request a gift, send a result, or add
 * the time between markStartTime and accumulateDuration to the "gift" preferences;
 * openGiftActivity passes the Bundle to RentevoGiftActivity.
 */
package com.rentevo.nexus2.cpi;

import app.tasks.DeviceInfoContinuation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageButton;

public final class GiftManager {

	private static String VERSION = "1.0.9";

	/**
	 * Starts at 0; setStateReady sets it to 1 whatever argument it receives.
	 */
	private static int state = 0; 

	private static int mode = 1;

	/**
	 * Epoch milliseconds set by init and markStartTime; accumulateDuration measures elapsed time
	 * from it.
	 */
	private static long startTime;

	/**
	 * Cast to Activity by every preference helper, so it must be an Activity.
	 */
	private static Context context;

	private static int pendingState;

	private static GiftCallback listener;

	private static String resultText; 

	/**
	 * Refresh hours times this times 1000 gives the window in milliseconds.
	 */
	private static final int SECONDS_PER_HOUR = 60 * 60;

	private static final String PREF_CHECK_TIME = "gift_check_time";
	private static final String PREF_REFRESH_TIME = "gift_refresh_time";
	private static final String PREF_WALL_ENABLED = "gift_wall_enabled";
	private static final String PREF_INSTALL_TIME = "gift_install_time";

	/**
	 * A Handler built with no arguments binds to the looper of the thread that loads this class;
	 * the show and hide tasks run there.
	 */
	private static Handler handler = new Handler();

	/**
	 * Package-private so ShowGiftButtonTask and HideGiftButtonTask can change its visibility.
	 */
	static ImageButton _gift_button;

	public static final void setStateReady(int mode){
		state = 1;
	}

	public static final int getState() {
		return state;
	}

	public static final String getResultText() {
		return resultText;
	}

	public static final void setResultText(String resultText) {
		GiftManager.resultText = resultText;
	}

	private static final GiftCallback getListener() {
		return listener;
	}

	public static final void setListener(GiftCallback listener) {
		GiftManager.listener = listener;
	}

	public static final void setGiftButton(ImageButton button){
		_gift_button = button;
		_gift_button.setOnClickListener(new GiftButtonClickListener());
	}

	private static final void showGiftButton(){
		if( _gift_button != null ){
			// The button is shown only when the enabled flag restored in init is true.
			if( ConnectInfo.connected )
				handler.post( new ShowGiftButtonTask() );
		}
	}

	private static final void hideGiftButton(){
		if( _gift_button != null ){
			handler.post( new HideGiftButtonTask() );
		}
	}

	private static boolean shouldRefresh(SharedPreferences pref) {
		boolean shouldRefresh = true;

		long checkedTime = pref.getLong(PREF_CHECK_TIME, 0);
		int refreshTime = pref.getInt(PREF_REFRESH_TIME, 0);

		// A check time of 0 means no window was ever saved, so a refresh is due.
		if (checkedTime != 0) {
			long millis = System.currentTimeMillis();
			// Example: refreshTime 24 gives 24*3600*1000 = 86,400,000 ms; a check saved one hour
			// earlier (3,600,000 ms) is inside the window, so no refresh.
			if ((millis - checkedTime) < (refreshTime * SECONDS_PER_HOUR * 1000)) {
				shouldRefresh = false;
				System.out.println("+------------------------------");
				System.out.println("| AcmeGift Refresh Time block");
				System.out.println("| " + (millis - checkedTime) + " out of  "+ (refreshTime * SECONDS_PER_HOUR * 1000));
				System.out.println("+------------------------------");
			}
		}

		return shouldRefresh;
	}

	public static void saveEnableAndDuration(boolean enable, int duration) {
		System.out.println("+------------------------------");
		System.out.println("| AcmeGift saveEnableAndDuration");
		System.out.println("| enabled " + enable);
		System.out.println("| duration " + duration);
		System.out.println("+------------------------------");
		// getPreferences is the Activity's own file, separate from the "gift" file that holds play
		// time.
		SharedPreferences pref = ((Activity) context).getPreferences(Activity.MODE_PRIVATE);
		SharedPreferences.Editor prefEditor = pref.edit();
		// Stamping the current time opens a new window of duration hours for shouldRefresh.
		prefEditor.putLong(PREF_CHECK_TIME, System.currentTimeMillis());
		prefEditor.putInt(PREF_REFRESH_TIME, duration);
		prefEditor.putBoolean(PREF_WALL_ENABLED, enable);
		prefEditor.commit();
	}

	private static void saveInstallTime(long time) {
		SharedPreferences pref = ((Activity) context).getPreferences(Activity.MODE_PRIVATE);
		SharedPreferences.Editor prefEditor = pref.edit();
		prefEditor.putLong(PREF_INSTALL_TIME, time);
		prefEditor.commit();
	}

	private static long getInstallTime() {
		SharedPreferences pref = ((Activity) context).getPreferences(Activity.MODE_PRIVATE);
		return pref.getLong(PREF_INSTALL_TIME, 0);
	}

	public static void init(Context context2, String appKey, int gid, int saleCode, int marketCode) {
		context = context2;
		SharedPreferences pref = ((Activity) context).getPreferences(Activity.MODE_PRIVATE);
		SharedPreferences.Editor prefEditor = pref.edit();

		// 0 means no install time has been recorded, and is reported as "0" on that first run.
		long instTime = pref.getLong(PREF_INSTALL_TIME, 0);

		startTime = System.currentTimeMillis();
		// Restores the enabled flag from the last saveEnableAndDuration.
		ConnectInfo.connected = pref.getBoolean(PREF_WALL_ENABLED, false);

		ConnectInfo.uuid = DeviceInfo2.getAndroidId(context);
		ConnectInfo.mdn = DeviceInfo2.getPhoneNumber(context);
		ConnectInfo.udid = DeviceInfoContinuation.getImei(context);
		ConnectInfo.macAddress = DeviceInfo2.getMacAddress(context);
		ConnectInfo.carrier= DeviceInfo2.getNetworkOperator2(context);
		ConnectInfo.platform = DeviceInfo2.getOsVersion();
		ConnectInfo.locale = DeviceInfo2.getLocale();
		ConnectInfo.gmt = DeviceInfo2.getTimeZone(context);
		ConnectInfo.model = DeviceInfo2.getDeviceModel();

		ConnectInfo.appKey = appKey;
		ConnectInfo.packageName = context.getPackageName();
		ConnectInfo.gid = String.valueOf(gid);
		ConnectInfo.saleCode = String.valueOf(saleCode);
		ConnectInfo.marketCode = String.valueOf(marketCode);
		ConnectInfo.appVersion = DeviceInfoContinuation.getAppVersion(context);
		ConnectInfo.startTime = String.valueOf(startTime);
		ConnectInfo.installTime = String.valueOf(instTime);

		// Written only once, so later inits keep the first launch time.
		if( instTime == 0 ){
			prefEditor.putLong(PREF_INSTALL_TIME, startTime);
			prefEditor.commit();
		}

		// read the stored play time and reset it
		SharedPreferences gftPref = ((Activity) context).getSharedPreferences("gift", Activity.MODE_PRIVATE);
		String playTime = AesHexCipher.base64DecodeString(gftPref.getString("duration", "0000"));
		SharedPreferences.Editor gftEditor = gftPref.edit();
		// Resetting to encoded "0" means play time is reported once per init.
		gftEditor.putString("duration", AesHexCipher.base64EncodeString("0"));
		gftEditor.commit();
		ConnectInfo.playTime = playTime;

		// The window is judged from the check time saved before this init.
		boolean shouldRefresh = shouldRefresh(pref);
		if (shouldRefresh) {
			new CpiRequestTask().execute(
					"CPI_CONNECT_INFO");
		}

		// Any previous Bundle is emptied and replaced, so stale values from an earlier init are
		// not kept.
		if (ConnectInfo.bundle != null) {
			ConnectInfo.bundle.clear();
			ConnectInfo.bundle = null;
		}
		ConnectInfo.bundle = new Bundle();

		// These keys must match the ones RentevoGiftActivity.onCreate reads, including "macAdd"
		// and "carriorCode".
		ConnectInfo.bundle.putString( "uuid", ConnectInfo.uuid );
		ConnectInfo.bundle.putString( "mdn", ConnectInfo.mdn );
		ConnectInfo.bundle.putString( "udid", ConnectInfo.udid );
		ConnectInfo.bundle.putString( "macAdd", ConnectInfo.macAddress );
		ConnectInfo.bundle.putString( "carriorCode", ConnectInfo.carrier );
		ConnectInfo.bundle.putString( "platform", ConnectInfo.platform );
		ConnectInfo.bundle.putString( "locale", ConnectInfo.locale );
		ConnectInfo.bundle.putString( "gmt", ConnectInfo.gmt );
		ConnectInfo.bundle.putString( "startTime", ConnectInfo.startTime );
		ConnectInfo.bundle.putString( "playTime", ConnectInfo.playTime );
		ConnectInfo.bundle.putString( "appKey", ConnectInfo.appKey );
		ConnectInfo.bundle.putString( "gid", ConnectInfo.gid );
		ConnectInfo.bundle.putString( "saleCode", ConnectInfo.saleCode );
		ConnectInfo.bundle.putString( "marketCode", ConnectInfo.marketCode );
		ConnectInfo.bundle.putString( "appVersion", ConnectInfo.appVersion );
		ConnectInfo.bundle.putString( "packageName", ConnectInfo.packageName );
		ConnectInfo.bundle.putString( "installTime", ConnectInfo.installTime );

	}


	public static final void markStartTime(){
		startTime = System.currentTimeMillis();
	}

	public static final void accumulateDuration(){
		// Elapsed milliseconds since startTime as an int; 90 seconds adds 90000.
		int duration = (int) (System.currentTimeMillis()-startTime);
		SharedPreferences gftPref = ((Activity) context).getSharedPreferences("gift", Activity.MODE_PRIVATE);
		// The stored value is a Base64-encoded decimal string; Integer.parseInt throws if the
		// decoded text is not a number.
		String prevDur = gftPref.getString("duration", "0");
		prevDur = AesHexCipher.base64DecodeString(prevDur);
		duration  += Integer.parseInt(prevDur);
		SharedPreferences.Editor gftEditor = gftPref.edit();
		gftEditor.putString("duration", AesHexCipher.base64EncodeString(String.valueOf(duration)));
		gftEditor.commit();
	}

	public static final void openGiftActivity() {
		// Uses the context stored by init, so init must have run before the button is tapped.
		Intent intent = new Intent(context, RentevoGiftActivity.class);

		Bundle bundle = ConnectInfo.bundle;
		if( bundle != null )
			intent.putExtras( bundle ) ;

		context.startActivity( intent );
	}

	public static void requestGift(){
		// Passes the listener current at this call, so setListener must come first.
		new CpiRequestTask(listener).execute("CPI_REQUEST_GIFT");
	}

	public static void sendResult(String point) {
		// Kept so getResultText returns the last point value sent.
		resultText = point;
		new CpiRequestTask().execute("CPI_RESULT_GIFT", point);
	}

	private static void addDuration(int time2) {

		SharedPreferences gftPref = ((Activity) context)
				.getSharedPreferences("gift", Activity.MODE_PRIVATE);

		String prevDur = gftPref.getString("duration", "0");
		prevDur = AesHexCipher.base64DecodeString(prevDur);

		// Uses the same Base64 decimal format as accumulateDuration.
		int duration = Integer.parseInt(prevDur) + time2;

		SharedPreferences.Editor gftEditor = gftPref.edit();
		gftEditor.putString("duration", AesHexCipher.base64EncodeString(String.valueOf(duration)));
		gftEditor.commit();
	}

	private static String readAndResetDuration() {

		SharedPreferences gftPref = ((Activity) context)
				.getSharedPreferences("gift", Activity.MODE_PRIVATE);

		// Reads and resets the same key as init, leaving encoded "0" behind.
		String playTime = gftPref.getString("duration", "0000");

		playTime = AesHexCipher.base64DecodeString(playTime);
		SharedPreferences.Editor gftEditor = gftPref.edit();
		gftEditor.putString("duration", AesHexCipher.base64EncodeString("0"));
		gftEditor.commit();

		return playTime;
	}

}
