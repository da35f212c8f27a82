/*
 * Handles the install-referrer broadcast by storing a non-empty referrer in private shared
 * preferences, under a key suffixed with the app's package name, and then starts a tracking thread
 * if the SDK is already initialized. loadReferrer hands the stored value out once and clears it.
 * Every preference read or write is serialized on one static lock.
 */
package api.request;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

public final class InstallReferrerReceiver extends BroadcastReceiver {

	private static final String REFERRER_KEY = "REFERRER";
	/**
	 * Static, so every receiver instance and the static helpers share one monitor.
	 */
	private static Object lock = new Object();

	@Override
	public final void onReceive(Context context, Intent intent) {
		SdkLog.logDebug("InstallReceiver", "The intent " + intent.getAction() + " has been broadcasted");
		try {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				// extras를 미리 읽어서 읽을 수 없는 번들이면 여기서 처리를 중단함
				bundle.containsKey(null);
			}
		} catch (Exception e) {
			return;
		}
		// Any other action is ignored, as is a missing or empty referrer extra.
		if(intent.getAction().equals("com.android.vending.INSTALL_REFERRER")) {
			String referrer = intent.getStringExtra("referrer");
			if (referrer != null && referrer.length() != 0) {
				SdkLog.logDebug("InstallReceiver", "The referrer is " + referrer);
				saveReferrer(context, referrer);
				if (SdkFactory.isInitialized()) {
					TrackingThread track = new TrackingThread();
					track.setTrackType(42);
					(new Thread(track)).start();
				}
			}
		}
	}

	protected static void saveReferrer(Context context, String referrer) {
		synchronized (lock) {
			SharedPreferences preference = context.getSharedPreferences("METAPS_2_SDK_PREFERENCE", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preference.edit();
			editor.putString(REFERRER_KEY+context.getPackageName(), referrer);
			// commit writes synchronously, so the value is stored before the lock is released.
			editor.commit();
		}
	}

	protected static String loadReferrer(Context context) {
		synchronized (lock) {
			SharedPreferences preference = context.getSharedPreferences("METAPS_2_SDK_PREFERENCE", Context.MODE_PRIVATE);
			String referrer = preference.getString(REFERRER_KEY+context.getPackageName(), "");
			if (referrer.length() > 0) {
				// saveReferrer is called while this thread already holds the same lock, which Java
				// monitors allow. Clearing to "" makes the next call return "" until a new
				// broadcast arrives.
				saveReferrer(context, "");
			}
			return referrer;
		}
	}

	private static boolean hasReferrer(Context context) {
		synchronized (lock) {
			SharedPreferences preference = context.getSharedPreferences("METAPS_2_SDK_PREFERENCE", Context.MODE_PRIVATE);
			String referrer = preference.getString(REFERRER_KEY+context.getPackageName(), "");
			if (referrer != null && referrer.length() > 0) {
				return true;
			} else {
				return false;
			}
		}
	}
}
