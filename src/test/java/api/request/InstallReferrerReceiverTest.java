/*
 * Checks that the store's INSTALL_REFERRER broadcast is saved under "REFERRER" plus the package
 * name and is later emptied by referrer tracking.
 */
package api.request;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InstallReferrerReceiverTest {

	@Rule
	public final SdkServer server = new SdkServer();

	@Test
	public void theStoreBroadcastIsStoredThenTakenByReferrerTracking() throws Exception {
		server.startSdk(null);
		Context app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=fish"));

		// Waiting for the key to exist with an empty value separates a referrer already read from
		// one only just saved.
		SharedPreferences prefs = SdkConfig.getPreferences();
		String key = "REFERRER" + app.getPackageName();
		// saved by the receiver, then read and cleared by TrackingThread type 42
		SdkServer.await(() -> prefs.contains(key) && prefs.getString(key, null).isEmpty());
	}
}
