/*
 * Reads device and app attributes from Android system services and settings and returns each as a
 * string, substituting "0" when a value is missing, too short, or the READ_PHONE_STATE permission
 * is absent. GiftManager.init calls these getters and copies the results into ConnectInfo. The
 * class keeps no state; every getter is static and queries the system afresh on each call.
 */
package com.rentevo.nexus2.cpi;

import app.tasks.DeviceInfoContinuation;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.net.URISyntaxException;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public final class DeviceInfo2 {

	public DeviceInfo2() {

	}

	public static String getAppVersion(Context context) {
		// Returned unchanged when the package lookup fails.
		String version = "1.0.0";
		try {
			version = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return version;
	}

	public static String getPhoneNumber(Context context) {
		String mdn = "0";

		// Checks whether the calling process or this app holds the permission; without it no
		// telephony call is made.
		boolean hasPermission = (PackageManager.PERMISSION_GRANTED == context
				.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE));

		if (!hasPermission) {
			return mdn;
		}

		TelephonyManager telManager = null;

		telManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		mdn = telManager.getLine1Number();

		// Values shorter than five characters are treated as absent, so "" or "123" become "0".
		if (mdn == null || mdn.length() < 5) {
			mdn = "0";
		}

		return mdn;
	}

	public static String getDeviceModel() {

		String model = Build.MODEL;

		// Long model names are cut to their first 20 characters.
		if (model.length() > 20) {
			model = model.substring(0, 20);
		}

		return model;
	}

	public static String getMacAddress(Context context) {

		String macAdd = null;

		// No permission check is made here, unlike the telephony getters.
		macAdd = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE))
				.getConnectionInfo().getMacAddress();
		if (macAdd == null || macAdd.length() < 5) {
			macAdd = "0";
		}

		return macAdd;
	}

	public static String getDeviceId(Context context) {
		String deviceId = null;

		boolean hasPermission = (PackageManager.PERMISSION_GRANTED == context
				.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE));

		if (!hasPermission) {
			return "0";
		}

		deviceId = ((TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		if (deviceId == null || deviceId.length() < 5) {
			deviceId = "0";
		}

		return deviceId;
	}

	public static String getAndroidId(Context context) {

		String androidId = null;
		androidId = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);

		// fall back when the ID is missing, too short or this fixed value
		if (androidId == null || androidId.length() < 5
				|| androidId.equals("9774d56d682e549c")) {
			// The replacement comes from DeviceInfoContinuation.getImei, so the result may be an
			// identifier of a different kind.
			androidId = DeviceInfoContinuation.getImei(context);
		}

		return androidId;
	}

	public static String getOsVersion() {
		// Example: SDK level 23 gives "AD OS_23".
		String osVersion = "AD OS_" + android.os.Build.VERSION.SDK_INT;

		return osVersion;
	}

	public static String getLocale() {

		String locale = "";
		locale = Locale.getDefault().toString();

		if (locale == null) {
			locale = "0";
		}

		return locale;
	}

	private static void openUri(Context context, String uri) {
		try {
			// The URI string is parsed into an Intent and its action forced to VIEW before launch.
			final Intent intent = Intent.getIntent(uri);
			intent.setAction(Intent.ACTION_VIEW);
			context.startActivity(intent);
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
	}

	public static String getNetworkOperator2(Context context) {
		TelephonyManager telManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		// The operator string is the MCC followed by the MNC digits.
		String networkOperator = telManager.getNetworkOperator();

		int len = 0;
		if (networkOperator == null) {
			networkOperator = "0";
		} else {
			len = networkOperator.length();
			// Example: "450008" has length 6, so mcc is "450" and mnc is "08", giving "45008";
			// other MCCs and strings of four characters or fewer are returned unchanged.
			if (len > 4) {
				String mcc = networkOperator.substring(0, 3);
				String mnc = networkOperator.substring(len - 2, len);
				// MCC 450: keep the MCC plus the last two MNC digits
				if (mcc.equals("450")) {
					networkOperator = mcc + mnc;
				}
			}
		}

		return networkOperator;
	}

	public static String getTimeZone(Context context) {
		String timeZone = null;

		// A fresh Configuration is filled from system settings only to read its locale.
		Configuration configuration = new Configuration();
		Settings.System.getConfiguration(context.getContentResolver(),
				configuration);

		if (configuration.locale == null) {
			timeZone = "0";
		} else {
			Calendar calendar = Calendar.getInstance(configuration.locale);

			if (calendar != null) {
				// false with SHORT asks for the short standard-time name, shown in the default
				// locale.
				timeZone = calendar.getTimeZone().getDisplayName(false,
						TimeZone.SHORT, Locale.getDefault());
			}

			if (timeZone == null) {
				timeZone = "0";
			}
		}

		return timeZone;
	}

}
