/*
 * Holds the SDK's process-wide state in static fields and gates the other entry points on it.
 * initialize checks manifest permissions, refuses emulator runs outside test mode, stores the
 * caller's activity and keys, and refreshes SettingsLoader. It then either screens the device
 * against server-supplied blacklists or checks for a newer SDK version, caches telephony
 * identifiers and starts DataProvider. Later calls read that state through getters that turn null
 * into an empty string, and several throw InitializationException until initialize has run. UI
 * work such as toasts is posted to the stored activity.
 */
package api.request;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import app.device.ClientException;
import app.device.HttpStatusException;
import com.sdk.receiver.InstallReceiver;

@SuppressLint( { "WorldWriteableFiles", "WorldWriteableFiles", "WorldReadableFiles" })
public final class SdkFactory {
	
	// Shared with ToastRunnable, which uses it as the toast context; while it is null, showToast
	// does nothing.
	protected static Activity activity = null;
	// Monitor for initialization and for the calls that check the initialized flag; Java monitors
	// are reentrant, so initializeAndReport can call initialize while already holding it.
	private static Object lock = new Object();
	private static InstallReceiver receiver = null;
	private static String clientId = null;
	private static String appId = null;
	private static String secret;
	private static String subscriberId = null;
	private static String deviceId = null;
	private static String androidId = null;
	private static String networkOperator = null;
	private static String networkOperatorName = null;
	private static String simOperator = null;
	private static String simOperatorName = null;
	// Set after the checks pass and the identifiers are cached, but before
	// DataProvider.initialize, so it stays true even if that last step throws.
	private static boolean initialized = false;

	// Order matters: the mode is set before the emulator check reads it, and SettingsLoader is
	// refreshed before checkBlacklist or checkVersionUpdate read its lists and settings. Any
	// failing check throws before initialized is set; a JSONException from DataProvider is
	// rethrown as FeaturedAppException.
	public static final void initialize(Activity activity, InstallReceiver receiver, String clientId, String appId, String secret, int mode) throws FeaturedAppException, ClientException, HttpStatusException {
		synchronized (lock) {
			checkPermissions(activity);

			SdkConfig.setMode(mode);
			if (isEmulator() && !SdkConfig.isModeOn()) {
				throw new FeaturedAppException("SDK running in emulator should be in test mode");
			}
			
			SdkFactory.activity = activity;
			SdkFactory.receiver = receiver;
			SdkFactory.clientId = clientId;
			SdkFactory.appId = appId;
			SdkFactory.secret = secret;
			
			SettingsLoader.refresh();
			
			// Outside test mode the device is screened, and a hit throws ClientException; in test
			// mode only the version reminder runs.
			if (!SdkConfig.isModeOn()) {
				checkBlacklist(activity);
			} else {
				checkVersionUpdate();
			}

			// These values may be null; the getters below substitute an empty string.
			TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
			subscriberId = tm.getSubscriberId();
			deviceId = tm.getDeviceId();
			androidId = android.provider.Settings.Secure.getString(activity.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
			// TelephonyManager 추가 정보
			networkOperator = tm.getNetworkOperator();
			networkOperatorName = tm.getNetworkOperatorName();
			simOperator = tm.getSimOperator();
			simOperatorName = tm.getSimOperatorName();
			
			initialized = true;

			try {
				DataProvider.initialize();
			} catch (JSONException e) {
				throw new FeaturedAppException(e.getMessage());
			}
		}
	}

	// Builds an explicit intent for ActivityCallback carrying cuid and scn as extras; the caller
	// decides when to start it.
	public static Intent createIntent(Context context, String cuid, String scn) throws InitializationException {
		synchronized (lock) {
			if (!initialized) {
				throw new InitializationException("Call Factory.initialize(Activity activity, Receiver receiver, String clientId, String appId, String secret, int mode) before !");
			}
			
			Intent intent = new Intent(context, ActivityCallback.class);
			intent.putExtra("cuid", cuid);
			intent.putExtra("scn", scn);
			
			return intent;
		}
	}

	// Starts the screen built by createIntent from the given activity, so it throws
	// InitializationException before initialize.
	private static void openActivity(Activity activity, String cuid, String scn) throws InitializationException {
		Intent intent = createIntent(activity, cuid, scn);
		if( intent != null ) activity.startActivity(intent);
	}
	
	/**
	 * SDK 초기화 후 1회 설치 리포팅 수행
	 * @param activity
	 * @param clientId
	 * @param appId
	 * @param secret
	 * @param mode
	 * @throws FeaturedAppException
	 * @throws ClientException 
	 */
	private static void initializeAndReport(Activity activity, String clientId, String appId, String secret, int mode) throws FeaturedAppException, ClientException, HttpStatusException {
		// Initializes with no receiver, then only when a network is connected starts a
		// TrackingThread with track type 41 on a new thread; the report runs after this method
		// releases the lock.
		synchronized (lock) {
			initialize(activity, null, clientId, appId, secret, mode);
			
			ConnectivityManager connectivityManager = ((ConnectivityManager)SdkFactory.activity.getSystemService(Context.CONNECTIVITY_SERVICE));
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			if(networkInfo==null || networkInfo.isConnected() == false ) {
				return; 
			}
			
			// 1회 리포팅 수행
			TrackingThread trackingThread = new TrackingThread();
			trackingThread.setTrackType(41);
			new Thread(trackingThread).start();
		}
	}

	/**
	 * 설치 추적 URL 을 아직 열지 않았으면 한 번 연다
	 */
	private static void reportInstall() {
		// 확인된 예외를 선언 없이 그대로 전달
		try {
			// Same lock and initialized check as the public entry points; the
			// InitializationException leaves through rethrow although the method declares none.
			synchronized (lock) {
				if (!initialized) {
					throw new InitializationException("Call Factory.initialize(Activity activity, Receiver receiver, String clientId, String appId, String secret, int mode) before !");
				}
				
				ConnectivityManager connectivityManager = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE));
				NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
				if(networkInfo==null || networkInfo.isConnected() == false ) {
					return; 
				}
				
				// A per-app flag under the key METAPS plus the app id; a missing key reads as
				// empty, so the URL opens on the first connected call and not again once the flag
				// is stored.
				SharedPreferences sp = activity.getSharedPreferences("METAPS_2_SDK_PREFERENCE", Context.MODE_PRIVATE);
				
				String isDoneInstallTrack = sp.getString("METAPS" + getAppId(), "");
				if (!isDoneInstallTrack.equalsIgnoreCase("installed")) {
		            List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		            parameters.add(new BasicNameValuePair("aid", getAppId()));
		            ApiRequest apiRequest = new ApiRequest();
		            String uri = apiRequest.buildUrl(SettingsLoader.getUrl("advertTrack"), parameters, true, false);
		            Uri advertUri = Uri.parse(uri);
		            Intent xIntent = new Intent(Intent.ACTION_VIEW, advertUri);

		            // The flag is written only after startActivity returns, so if starting the
		            // viewer throws, the next call tries again.
		            activity.startActivity(xIntent);

		            SharedPreferences.Editor xEditor = sp.edit();
		            xEditor.putString("METAPS" + getAppId(), "installed");
		            xEditor.commit();
		        }
			}
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	public static void runInstallReport() throws InitializationException, JSONException {
		synchronized (lock) {
			if (!initialized) {
				throw new InitializationException("Call Factory.initialize(Activity activity, Receiver receiver, String clientId, String appId, String secret, int mode) before runInstallReport!");
			}
			DataProvider.runInstallReport();
		}
	}

	// Returns true when DataProvider accepted the tap; on any exception it prints the trace, shows
	// a toast and returns false instead of throwing. Unlike the other gated calls, it reads
	// initialized without taking the lock.
	protected static final boolean sendDownloadTap(OfferInfo offerInfo, String title, String subTitle) throws InitializationException {
		if (!initialized) {
			throw new InitializationException("Call Factory.initialize(Activity activity, Receiver receiver, String clientId, String appId, String secret, int mode) before sendDownloadTap!");
		}
		boolean result = false;
		try {
			DataProvider.sendDownloadTap(offerInfo, title, subTitle);
			
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
			// The default message is the exception's class name; timeouts and JSON errors map to
			// localized strings from SettingsLoader.
			String message = e.getClass().toString();
			if (e instanceof ConnectTimeoutException) {
				message = SettingsLoader.getStringValue("noNetworkError");
			} else if (e instanceof JSONException) {
				message = SettingsLoader.getStringValue("serverConnectionError");
			}
			showToast(message);
		}
		
		return result;
	}

	// Posted through runOnUiThread so the toast is built on the UI thread.
	private static final void showToast(String message) {
		if (activity != null) {
			activity.runOnUiThread(new ToastRunnable(message));
		}
	}
	
	// Requests the detailView endpoint with aid and campaign and fills an OfferInfo from the JSON
	// reply; network and JSON failures propagate unchanged through rethrow, and no initialized
	// check is made here.
	protected static OfferInfo getCampaign(String appId, String campaign) {
		// 확인된 예외를 선언 없이 그대로 전달
		try {
			ApiRequest apiRequest = new ApiRequest();
			List<NameValuePair> parameters = new ArrayList<NameValuePair>();
			parameters.add(new BasicNameValuePair("aid", appId));
			parameters.add(new BasicNameValuePair("campaign", campaign));
			String json = apiRequest.get(SettingsLoader.getUrl("detailView"), parameters, true, true);
			SdkLog.logDebug("Factory.getCampaign() : " + json);
			OfferInfo offerInfo = new OfferInfo();
			offerInfo.setAppId(appId);
			offerInfo.setCampaign(campaign);
			offerInfo.loadFromJson(new JSONObject(json));	
			return offerInfo;
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}
	
	protected static void resetHistoryStatusAll() throws InitializationException, JSONException {
		synchronized (lock) {
			if (!initialized) {
				throw new InitializationException("Call Factory.initialize(Activity activity, Receiver receiver, String clientId, String appId, String secret, int mode) before resetHistoryStatusAll!");
			}
			DataProvider.resetHistoryStatusAll();
		}
	}
	
	protected static InstallReceiver getReceiver() {
		return receiver;
	}
	
	// Each getter from here down maps null to an empty string, so callers building requests never
	// receive null, even before initialize.
	protected static String getClientId() {
		return clientId == null ? "" : clientId;
	}

	protected static String getAppId() {
		return appId == null ? "" : appId;
	}
	
	protected static String getSecret() {
		return secret == null ? "" : secret;
	}

	protected static String getDeviceId() {
		return deviceId == null ? "" : deviceId;
	}
	
	protected static String getSubscriberId() {
		return subscriberId == null ? "" : subscriberId;
	}
	
	protected static String getAndroidId() {
		return androidId == null ? "" : androidId;
	}

	protected static String getNetworkOperator() {
		return networkOperator == null ? "" : networkOperator;
	}

	protected static String getNetworkOperatorName() {
		return networkOperatorName == null ? "" : networkOperatorName;
	}

	protected static String getSimOperator() {
		return simOperator == null ? "" : simOperator;
	}

	protected static String getSimOperatorName() {
		return simOperatorName == null ? "" : simOperatorName;
	}
	
    // With no connection it shows noNetworkError and finishes the context only when it is
    // ActivityCallback or HomeActivity; other contexts stay open.
    protected static boolean checkNetworkConnected(Context context) {
    	boolean networkConnected = false;    	
    	ConnectivityManager connectivityManager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
    	NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
        	networkConnected = true;
        } else {
        	showToast(SettingsLoader.getStringValue("noNetworkError"));
        	if (context instanceof ActivityCallback || context instanceof HomeActivity) {
        		((Activity) context).finish();
        	}
        }
        
        return networkConnected;        
    }	
    
	// Returns false before initialize, because the stored activity supplies the PackageManager;
	// otherwise a successful getApplicationInfo means the package is installed.
	public static boolean isPackageInstalled(String packageName) {
		boolean result = false;
		if (initialized) {
			PackageManager packageManager = activity.getPackageManager();
			try {
				packageManager.getApplicationInfo(packageName, 0);
				result = true;
			} catch (final PackageManager.NameNotFoundException e) {}			
		}
		return result;
	}

	// The four permissions are checked in a fixed order, and the first denied one throws with its
	// name in the message.
	private static final void checkPermissions(Context context) throws FeaturedAppException {
		PackageManager pm = context.getPackageManager();
		if (pm.checkPermission(Manifest.permission.INTERNET, context.getPackageName()) == PackageManager.PERMISSION_DENIED) {
			throw new FeaturedAppException(Manifest.permission.INTERNET + " is needed in AndroidManifest.xml");
		}
		if (pm.checkPermission(Manifest.permission.READ_PHONE_STATE, context.getPackageName()) == PackageManager.PERMISSION_DENIED) {
			throw new FeaturedAppException(Manifest.permission.READ_PHONE_STATE + " is needed in AndroidManifest.xml");
		}
		
		if (pm.checkPermission(Manifest.permission.ACCESS_NETWORK_STATE, context.getPackageName()) == PackageManager.PERMISSION_DENIED) {
			throw new FeaturedAppException(Manifest.permission.ACCESS_NETWORK_STATE + " is needed in AndroidManifest.xml");
		}
		
		if (pm.checkPermission(Manifest.permission.ACCESS_WIFI_STATE, context.getPackageName()) == PackageManager.PERMISSION_DENIED) {
			throw new FeaturedAppException(Manifest.permission.ACCESS_WIFI_STATE + " is needed in AndroidManifest.xml");
		}
	}

	// True only when the build model is exactly sdk; any other model counts as a device.
	private static final boolean isEmulator() {
		return Build.MODEL.equals("sdk");
	}

	// Runs four scans, each throwing ClientException with deviceInfoError on the first hit:
	// running services and app processes against regex patterns, PATH directories for listed
	// executables, listed file paths, and listed package names.
	private static void checkBlacklist(Activity activity) throws ClientException {
		List<String> processes = SettingsLoader.getProcesses();
		if (processes != null && !processes.isEmpty()) {
			ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
			for (RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
				for (String process : processes) {
					// find matches anywhere in the process name, so the pattern abc matches
					// com.x.abcd.
					Pattern p = Pattern.compile(process);
					Matcher m = p.matcher(service.process);
					if (m.find()) {
						throw new ClientException(SettingsLoader.getStringValue("deviceInfoError"));
					}
				}
			}

			for (RunningAppProcessInfo service : manager.getRunningAppProcesses()) {
				for (String process : processes) {
					Pattern p = Pattern.compile(process);
					Matcher m = p.matcher(service.processName);
					if (m.find()) {
						throw new ClientException(SettingsLoader.getStringValue("deviceInfoError"));
					}
				}
			}
		}

		List<String> executables = SettingsLoader.getExecutables();

		// PATH is split on colons and each entry is joined with the executable name: PATH /a:/b
		// with executable x checks /a/x, then /b/x. With no PATH variable this scan is skipped.
		String PATH = System.getenv("PATH");
		if (PATH != null) {
			for (String exe : executables) {
				for (String dir : PATH.split(":")) {
					if (new File(dir + "/" + exe).exists()) {
						throw new ClientException(SettingsLoader.getStringValue("deviceInfoError"));
					}
				}
			}
		}

		checkSuspiciousFiles();
		checkInstalledPackages(activity);
	}

	// The SDK screens' gate: a connection, and outside test mode no blacklisted process, file or
	// package. A hit shows deviceInfoError and closes the screen.
	static boolean checkEnvironment(Activity activity) {
		if (!checkNetworkConnected(activity)) {
			return false;
		}
		try {
			if (!SdkConfig.isModeOn()) {
				checkBlacklist(activity);
			}
			return true;
		} catch (ClientException e) {
			// Shows the message and closes the screen.
			showToast(e.getMessage());
			activity.finish();
			return false;
		}
	}

	// Same service and process scan as the first part of checkBlacklist; it returns early when no
	// patterns are configured.
	private static void checkRunningProcesses(Activity activity) throws ClientException {
		List<String> processes = SettingsLoader.getProcesses();
		if (processes == null || processes.isEmpty()) { return; }
		ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
		for (RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			for (String process : processes) {
				Pattern p = Pattern.compile(process);
				Matcher m = p.matcher(service.process);
				if (m.find()) {
					throw new ClientException(SettingsLoader.getStringValue("deviceInfoError"));
				}
			}
		}

		for (RunningAppProcessInfo service : manager.getRunningAppProcesses()) {
			for (String process : processes) {
				Pattern p = Pattern.compile(process);
				Matcher m = p.matcher(service.processName);
				if (m.find()) {
					throw new ClientException(SettingsLoader.getStringValue("deviceInfoError"));
				}
			}
		}
	}

	// Checks every PATH directory for each listed executable; with no PATH nothing is checked.
	private static void checkPathBinaries() throws ClientException {
		List<String> executables = SettingsLoader.getExecutables();

		String PATH = System.getenv("PATH");
		if (PATH != null) {
			for (String exe : executables) {
				for (String dir : PATH.split(":")) {
					if (new File(dir + "/" + exe).exists()) {
						throw new ClientException(SettingsLoader.getStringValue("deviceInfoError"));
					}
				}
			}
		}
	}

	// Checks each configured path for existence, and the first existing file throws.
	private static void checkSuspiciousFiles() throws ClientException {
		for (String p : SettingsLoader.getFiles()) {
			if (new File(p).exists()) { throw new ClientException(SettingsLoader.getStringValue("deviceInfoError")); }
		}
	}

	// A package counts as present when getApplicationInfo does not throw; NameNotFoundException
	// means it is absent, and the loop moves on.
	private static void checkInstalledPackages(Activity activity) throws ClientException {
		List<String> packages = SettingsLoader.getPackageNames();
		PackageManager packageManager = activity.getPackageManager();

		for (String packageName : packages) {
			try {
				packageManager.getApplicationInfo(packageName, 0);
				throw new ClientException(SettingsLoader.getStringValue("deviceInfoError"));
			} catch (final PackageManager.NameNotFoundException e) {}
		}
	}
	
	// Runs only when more than checkVersionInterval milliseconds have passed since the stored
	// time, which defaults to 0, so the first call always runs. With an interval of 3600000 and a
	// last check 30 minutes ago, now minus the interval falls below the stored time and nothing
	// happens. The new time is stored before the comparison, so the next check waits a full
	// interval whatever the result.
	private static void checkVersionUpdate() {
		SharedPreferences sp = SdkConfig.getPreferences();
		long lastCheckedTime = sp.getLong("metaps_checked_version_time", 0L);
		long checkTimeInterval = SettingsLoader.getLongSetting("checkVersionInterval");
		long now = System.currentTimeMillis();
		if ((now - checkTimeInterval) > lastCheckedTime) {
			SharedPreferences.Editor editor = sp.edit();
			editor.putLong("metaps_checked_version_time", now);
			editor.commit();
			
			if (SdkFactory.isNewerVersionAvailable() == true) { 
				showToast(SettingsLoader.getStringValue("newVersionAvailable"));
			}
		}
	}
	
	// Compares the dotted numbers left to right against the built-in 2.1.2. For 2.2.0 the first
	// parts are equal and 2 beats 1, so the result is true. For 2.0.9 the loop stops at 0 below 1,
	// so it is false. For 2.1 both parts are equal and the loop ends, so it is false. A
	// non-numeric part gives false.
	private static boolean isNewerVersionAvailable() {
		boolean result = false;
		if (SettingsLoader.getLatestVersion() == null) {
			return result;
		}
		
		String[] availableVersion = SettingsLoader.getLatestVersion().split("\\.");
		String[] currentVersion = "2.1.2".split("\\.");
		for (int i = 0; i < currentVersion.length && i < availableVersion.length; i++) { 
			try {
				int available = Integer.parseInt(availableVersion[i]);
				int current = Integer.parseInt(currentVersion[i]);
				if (available > current) {
					result = true;
					break;
				}
				// 앞자리가 더 낮으면 뒷자리는 비교하지 않는다
				if (available < current) {
					break;
				}
			} catch (NumberFormatException e) { 
				result = false;
				break;
			}
		}
		
		return result;
	}

	// Reads the flag under the lock so a caller sees the value written by initialize on another
	// thread.
	protected static final boolean isInitialized() {
		synchronized (lock) {
			return initialized;
		}
	}

	// The unchecked cast is erased at runtime, so the original exception is thrown as is. The
	// RuntimeException return type lets callers write throw rethrow(t), which shows the compiler
	// that the method ends there.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
