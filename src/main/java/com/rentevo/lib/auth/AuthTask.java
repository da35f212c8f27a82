/*
 * Sends one auth request per task run: a form POST to ConfigKeys.authUrl on the background thread,
 * then a parse of the reply. The outcome is broadcast through MessageSender, and some outcomes
 * update the "MyPrefsFile" preferences that ConfigKeys reads. One of the setters must supply a
 * context before execute, since both the preference writes and the device id in the request need
 * it.
 */
package com.rentevo.lib.auth;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.rentevo.lib.config.ConfigKeys;
import com.rentevo.lib.core.MessageSender;
import com.rentevo.lib.device.DeviceInfo2;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Client of the auth server. The first parameter is the request: "0" terms accepted, "2"
 * register the device, "3" upload the push registration id, "4" report its removal. The server
 * answers "<result>|<message>": result 0 passes; any other answer, and no answer, blocks. The
 * outcome goes out through MessageSender: 6/7 loading, 13 and 14 after accepted terms (the
 * SMS/push question follows), 15 and 18 after the SMS consent ("1"), 52/53 after an uploaded or
 * removed push id, 10 blocked.
 */
public final class AuthTask extends AsyncTask<String, Void, Void> {

	private static final int MSG_LOADING_SHOW = 6;
	private static final int MSG_LOADING_HIDE = 7;
	private static final int MSG_AUTH_SERVER_ERROR = 10;
	private static final int MSG_AUTH_HIDE_TERMS_FRAME = 13;
	private static final int MSG_AUTH_SHOW_SMS_FRAME = 14;
	private static final int MSG_AUTH_HIDE_SMS_FRAME = 15;
	private static final int MSG_CALL_ACTIVITY = 18;
	private static final int MSG_REGISTER_ID_UPLOADED = 52;
	private static final int MSG_UNREGISTER_UPLOADED = 53;

	/**
	 * Must be set before execute; doInBackground and post dereference it without a null check.
	 */
	private Context context;
	/**
	 * Sent as regid with every request; it stays empty unless setRegistrationId supplied one.
	 */
	private String registrationId = "";

	public void setActivity(Activity activity) {
		this.context = activity;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void setRegistrationId(Context context, String registrationId) {
		this.context = context;
		this.registrationId = registrationId;
	}

	@Override
	protected Void doInBackground(String... params) {
		String request = params[0];
		MessageSender sender = MessageSender.getInstance();
		sender.sendMessage(MSG_LOADING_SHOW, null, 0);
		// The optional second parameter becomes arg; when it is absent, an empty string is sent.
		String reply = post(request, params.length > 1 ? params[1] : "");
		sender.sendMessage(MSG_LOADING_HIDE, null, 0);

		// Splits at the first '|'. For example, "0|ok" gives result "0" and message "ok", and
		// "0|a|b" keeps "a|b" as the message. A null reply, or one without '|', gives an empty
		// result and the fixed message, so it blocks.
		int split = reply == null ? -1 : reply.indexOf('|');
		String result = split < 0 ? "" : reply.substring(0, split).trim();
		String message = split < 0 ? "Cannot reach the auth server." : reply.substring(split + 1).trim();
		DeviceInfo2.log("AuthTask " + request + " -> " + reply);

		if (!result.equals("0")) {
			sender.sendMessage(MSG_AUTH_SERVER_ERROR, message, 0);
			return null;
		}
		if (request.equals("0") || request.equals("2")) {
			// Requests "0" and "2" mark the device as profiled in the same file and key that
			// ConfigKeys.isRegistered reads.
			SharedPreferences.Editor editor = context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).edit();
			editor.putBoolean("profiled", true).commit();
		}
		if (request.equals("0")) {
			// Records the accepted terms before the terms frame hides, so later reads of
			// getTermsState already see TERMS_ACCEPTED.
			ConfigKeys.setTermsState(context, ConfigKeys.TERMS_ACCEPTED);
			sender.sendMessage(MSG_AUTH_HIDE_TERMS_FRAME, null, 0);
			sender.sendMessage(MSG_AUTH_SHOW_SMS_FRAME, null, 0);
		} else if (request.equals("1")) {
			sender.sendMessage(MSG_AUTH_HIDE_SMS_FRAME, null, 0);
			sender.sendMessage(MSG_CALL_ACTIVITY, null, 0);
		} else if (request.equals("3")) {
			sender.sendMessage(MSG_REGISTER_ID_UPLOADED, null, 0);
		} else if (request.equals("4")) {
			sender.sendMessage(MSG_UNREGISTER_UPLOADED, null, 0);
		}
		return null;
	}

	private String post(String request, String argument) {
		HttpURLConnection conn = null;
		try {
			// Form-encoded body. Game and sale codes are ints and go unencoded, and a null
			// registrationId is sent as empty.
			String body = "req=" + request
					+ "&arg=" + URLEncoder.encode(argument, "UTF-8")
					+ "&game=" + ConfigKeys.getGameCode()
					+ "&sale_cd=" + ConfigKeys.getSaleCode()
					+ "&market=" + URLEncoder.encode(ConfigKeys.getMarket(), "UTF-8")
					+ "&app_version=" + URLEncoder.encode(ConfigKeys.getAppVersion(), "UTF-8")
					+ "&uuid=" + URLEncoder.encode(String.valueOf(DeviceInfo2.getUniqueId(context)), "UTF-8")
					+ "&regid=" + URLEncoder.encode(registrationId == null ? "" : registrationId, "UTF-8");
			conn = (HttpURLConnection) new URL(ConfigKeys.authUrl).openConnection();
			// Connect and read are each limited to 5000 ms; a timeout ends in the catch and
			// returns null.
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			OutputStream os = conn.getOutputStream();
			os.write(body.getBytes("UTF-8"));
			os.close();
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			// Copies the response in 1 KB chunks until read returns -1 at end of stream.
			for (int n; (n = is.read(buf)) > 0; ) {
				out.write(buf, 0, n);
			}
			is.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			DeviceInfo2.log("AuthTask " + e);
			return null;
		} finally {
			// Disconnects on every path, after success or failure.
			if (conn != null) conn.disconnect();
		}
	}
}
