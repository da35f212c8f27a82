/*
 * Reports an app install or a stored install referrer once the device has a connected network,
 * retrying through a Handler until it can. The type set by setTrackType (41 for install, 42 for
 * referrer) selects the work. When offline, run re-posts itself after a jittered base delay
 * multiplied by the trackNoConnectSleepMult setting. When connected it performs the tracking once,
 * and an exception re-posts it after trackExceptionSleep. The install report stops being sent once
 * the per-app preference reads INSTALLED.
 */
package api.request;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Sends install or referrer tracking once a network connection is available.
 * 
 */
public final class TrackingThread implements Runnable {

	// Tracking types
	private static int TRACK_INSTALL = 41;
	private static int TRACK_REFERRER = 42;
	
	/**
	 * Any value other than 41 or 42 makes a connected run do nothing and schedule no retry.
	 */
	private int trackType;
	
	/**
	 * Created with the constructing thread's Looper, so retries run on that thread; constructing
	 * it on a thread without a Looper throws.
	 */
	private Handler handler = new Handler();
	
	protected TrackingThread() {
		
	}
	
	protected final void setTrackType(int type) {
		trackType = type;
	}
	
	/**
	 * Performs the same switch as the connected branch of run, without the connectivity check or
	 * the retry.
	 */
	private void runTrackingType() throws Exception {
		
		switch(trackType) {
		
			case 41:
				SdkLog.logDebug("Install send tracking");


				SharedPreferences preferences = SdkConfig.getPreferences();

				if (!"INSTALLED".equalsIgnoreCase(preferences.getString(SdkFactory.getAppId(), ""))) {

					// Create a new ApiRequest
					String urlReportInstall = SettingsLoader.getUrl("advertReportInstall");

					List<NameValuePair> pairs = new ArrayList<NameValuePair>();
					pairs.add(new BasicNameValuePair("aid", SdkFactory.getAppId()));

					ApiRequest req = new ApiRequest();
					req.post(urlReportInstall, pairs, true, true);
		
					preferences.edit().putString(SdkFactory.getAppId(), "INSTALLED").commit();
				}
										
				break;
				
			case 42:
				SdkLog.logDebug("Referrer send tracking");
				String referrer = InstallReferrerReceiver.loadReferrer(SdkFactory.activity);
				if (referrer != null && referrer.length() > 0) {
					SdkLog.logDebug("There is a referrer to notify " + referrer);
					try {
						SdkLog.logDebug("We notify the server that referrer is " + referrer);
					} catch (Exception e) {
						InstallReferrerReceiver.saveReferrer(SdkFactory.activity, referrer);
					}
				}
				
				break;
		}
	}
	
	private static void trackInstall() throws Exception {
		
		SharedPreferences preferences = SdkConfig.getPreferences();

		if (!"INSTALLED".equalsIgnoreCase(preferences.getString(SdkFactory.getAppId(), ""))) {

			// Create a new ApiRequest
			String urlReportInstall = SettingsLoader.getUrl("advertReportInstall");

			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			pairs.add(new BasicNameValuePair("aid", SdkFactory.getAppId()));

			ApiRequest req = new ApiRequest();
			req.post(urlReportInstall, pairs, true, true);

			preferences.edit().putString(SdkFactory.getAppId(), "INSTALLED").commit();
		}
	}
	
	private static void trackReferrer() {
		String referrer = InstallReferrerReceiver.loadReferrer(SdkFactory.activity);
		if (referrer != null && referrer.length() > 0) {
			SdkLog.logDebug("There is a referrer to notify " + referrer);
			try {
				SdkLog.logDebug("We notify the server that referrer is " + referrer);
			} catch (Exception e) {
				InstallReferrerReceiver.saveReferrer(SdkFactory.activity, referrer);
			}
		}
	}

	@Override
	public void run() {
		
		ConnectivityManager connMgr = (ConnectivityManager) 
		        SdkFactory.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		
		if (networkInfo == null) {
			// When trackNoConnectSleepMult is missing or 0, getLongSetting returns 0 and the retry
			// is posted with no delay.
			handler.postDelayed(this, getRetryDelay() * SettingsLoader.getLongSetting("trackNoConnectSleepMult"));
			return;
		}
		if (networkInfo.isConnected()) {

			try {
				SdkLog.logDebug("Start tracking thread!");
			
				switch(trackType) {
				
					case 41:
						SdkLog.logDebug("Install send tracking");
		
		
						SharedPreferences preferences = SdkConfig.getPreferences();
		
						// The preference is written only after post returns, so a failed report
						// throws before marking and is sent again on the exception retry. getUrl
						// also throws when the settings fetch fails, and that lands in the same
						// retry catch.
						if (!"INSTALLED".equalsIgnoreCase(preferences.getString(SdkFactory.getAppId(), ""))) {
		
							// Create a new ApiRequest
							String urlReportInstall = SettingsLoader.getUrl("advertReportInstall");
		
							List<NameValuePair> pairs = new ArrayList<NameValuePair>();
							pairs.add(new BasicNameValuePair("aid", SdkFactory.getAppId()));
		
							ApiRequest req = new ApiRequest();
							req.post(urlReportInstall, pairs, true, true);
		
							preferences.edit().putString(SdkFactory.getAppId(), "INSTALLED").commit();
						}
												
						break;
						
					case 42:
						SdkLog.logDebug("Referrer send tracking");
						String referrer = InstallReferrerReceiver.loadReferrer(SdkFactory.activity);
						if (referrer != null && referrer.length() > 0) {
							SdkLog.logDebug("There is a referrer to notify " + referrer);
							try {
								SdkLog.logDebug("We notify the server that referrer is " + referrer);
							} catch (Exception e) {
								InstallReferrerReceiver.saveReferrer(SdkFactory.activity, referrer);
							}
						}
						break;
				}
				
			} catch (Exception e) {
				
				e.printStackTrace();
				
				SdkLog.logDebug(e.getClass() + " " + e.getMessage());
				
				handler.postDelayed(this, SettingsLoader.getLongSetting("trackExceptionSleep"));
			}
		} else {
			handler.postDelayed(this, getRetryDelay() * SettingsLoader.getLongSetting("trackNoConnectSleepMult"));
		}
	}
	
	private static long getRetryDelay() {
		
		Random rand = new Random();
		
		long retryDelay = SettingsLoader.getLongSetting("trackNoConnectSleepBase");

		// Random jitter of up to a tenth of the base delay, skipped when that tenth is zero
		if (retryDelay / 10 != 0) {
			// rand.nextLong() can be negative, so the jitter goes both ways. With a base of 30000
			// the tenth is 3000, and the result lies between 27001 and 32999. A modulo by a zero
			// tenth would throw ArithmeticException, which is why the guard is needed.
			retryDelay = retryDelay + rand.nextLong() % (retryDelay / 10);
		}
		
		return retryDelay;
	}
}
