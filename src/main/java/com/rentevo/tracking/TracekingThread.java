package com.rentevo.tracking;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.rentevo.fishing.global.ReferrerReceiver;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * The game's install and launch tracking, run on a thread of its own at start: reports the
 * install the first time and a launch after that, with the referrer and the utm_* values that
 * ReferrerReceiver stored in "Referrer_Data". The tracking server's address is the system property
 * rentevo.tracking.url; with none set nothing is sent. The install counts as reported only once the
 * server answers 200, so a failed report is tried again at the next start.
 */
public final class TracekingThread implements Runnable {

	private final Context context;

	public TracekingThread(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		String url = System.getProperty("rentevo.tracking.url");
		if (url == null) {
			return;
		}
		SharedPreferences prefs = context.getSharedPreferences("Referrer_Data", Context.MODE_PRIVATE);
		boolean installed = prefs.getBoolean("install_tracked", false);
		Uri.Builder uri = Uri.parse(url).buildUpon()
				.appendQueryParameter("event", installed ? "launch" : "install")
				.appendQueryParameter("package", context.getPackageName())
				.appendQueryParameter("referrer", prefs.getString("refferer_a", "NOREFERRER"));
		for (Map.Entry<String, String> param : ReferrerReceiver.loadReferrerParams(context).entrySet()) {
			uri.appendQueryParameter(param.getKey(), param.getValue());
		}
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(uri.build().toString()).openConnection();
			int code;
			try {
				code = connection.getResponseCode();
			} finally {
				connection.disconnect();
			}
			if (code == HttpURLConnection.HTTP_OK && !installed) {
				prefs.edit().putBoolean("install_tracked", true).commit();
			}
		} catch (IOException e) {
			// not reported: the install is sent again at the next start
		}
	}
}
