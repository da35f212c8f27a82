/*
 * Invisible, full-screen activity that handles a push-notification tap. It opens the click URL in
 * a viewer if one is given, otherwise it starts the target activity class from the intent. It then
 * stores the raw push token and refreshes the shared DeviceInfo. Finally it parses the token JSON,
 * sends a push-run request and finishes.
 */
package com.veldetix.ads;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.veldetix.sdk.AFException;
import com.veldetix.sdk.etc.AFGlobal;
import com.veldetix.sdk.push.AFPushManager;
import com.veldetix.sdk.push.AFPushManager$AFPushToken;
import com.veldetix.sdk.request.AFRequestManager;
import com.google.gson.Gson;

public class VeldeTixPushActivity extends Activity {
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features are requested after super.onCreate but before any content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		final String pushToken = getIntent().getStringExtra(
				"ad_fresca_push_token");
		final String clickURL = getIntent().getStringExtra(
				"ad_fresca_click_url");
		@SuppressWarnings("unchecked")
		final Class<? extends Activity> cls = (Class<? extends Activity>) getIntent()
				.getSerializableExtra("ad_fresca_target_class");

		try {
			// A click URL takes priority over the target class; any exception while building or
			// starting the intent is logged as a warning, and processing continues.
			final Intent intent = (clickURL != null) ? new Intent(
					Intent.ACTION_VIEW, Uri.parse(clickURL)) : new Intent(this,
					cls);
			// CLEAR_TOP with SINGLE_TOP brings an existing instance of the target to the front
			// instead of stacking a new one.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
		} catch (Exception e) {
			Log.w("VeldeTix", e.getMessage());
		}

		AFPushManager.setPushToken(pushToken);
		final DeviceInfo deviceInfo = DeviceInfo.sharedDevcie();
		try {
			// Refreshed before the request so that DeviceInfo holds current data when it is sent.
			deviceInfo.fetchData(this);
		} catch (final Exception e) {
			AFGlobal.onExceptionCaught(new AFException(e));
		}

		final AFPushManager$AFPushToken _pushToken = new Gson().fromJson(pushToken,
				AFPushManager$AFPushToken.class);

		AFRequestManager.getInstance().requestPushRun(_pushToken);

		// Ends at once, since this activity displays nothing.
		finish();
	}

}
