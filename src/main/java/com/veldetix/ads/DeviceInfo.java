/*
 * Collects app, OS, device, screen, network and time-zone details into the public fields of a
 * shared instance for other code to read after fetchData. App version, OS version, unique id,
 * locale, model, referrer and time-zone name are set only while null, so they are computed once.
 * Orientation, screen size, network status, local time and UTC offset are refreshed on every call.
 * Failures reading the app version, network status or unique id are reported through
 * AFGlobal.onExceptionCaught instead of being thrown.
 */
package com.veldetix.ads;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import com.veldetix.sdk.AFException;
import com.veldetix.sdk.etc.AFConfig;
import com.veldetix.sdk.etc.AFExceptionCode;
import com.veldetix.sdk.etc.AFGlobal;
import com.veldetix.sdk.referer.AFRefererReciever;
import com.google.gson.Gson;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.openudid.OpenUDID_manager;

public class DeviceInfo {
	public String apiKey;

	public String uniqueId;

	public String locale;

	public String screenSize;

	public int screenwidth;

	public int screenHeight;

	public int orientation;

	public String model;

	public String referrer;

	public String osVersion;

	public String localTime;

	public String appVersion;

	public int networkStatus;

	public int timezoneOffset;

	public String timezoneName;

	@Deprecated
	public boolean isInAppPurchasedUser;

	private static DeviceInfo instance;

	/**
	 * Creates the instance on the first call and returns that same object afterwards.
	 */
	public static DeviceInfo sharedDevcie() {
		if (instance == null) {
			instance = new DeviceInfo();
		}
		return instance;
	}

	public void fetchData(Context context) {
		PackageInfo pInfo = null;
		try {
			if (this.appVersion == null) {
				pInfo = context.getPackageManager().getPackageInfo(
						context.getPackageName(), 0);
				this.appVersion = pInfo.versionName;
			}
		} catch (Exception e) {
			AFGlobal.onExceptionCaught(new AFException(
					AFExceptionCode.NO_APP_VERSION));
		}

		if (this.osVersion == null) {
			this.osVersion = Build.VERSION.RELEASE;
		}

		if (this.uniqueId == null) {
			this.uniqueId = getDeviceId(context);
		}

		if (this.locale == null) {
			this.locale = Locale.getDefault().toString();
		}

		if (this.model == null) {
			this.model = Build.MODEL;
		}

		if (this.referrer == null) {
			this.referrer = AFRefererReciever.getReferrer(context);
		}

		// Stores the Configuration orientation constant of the given context.
		this.orientation = context.getResources().getConfiguration().orientation;

		WindowManager windowManger = (WindowManager) context
				.getSystemService(android.content.Context.WINDOW_SERVICE);
		Display display = windowManger.getDefaultDisplay();

		Point point = null;
		try {
			// API 13 and later read the size with Display.getSize; older versions use getWidth and
			// getHeight.
			if (Build.VERSION.SDK_INT >= 13) {
				point = getScreenSizeAfter13(display);
			} else {
				point = getScreenSize(display);
			}
		} catch (Exception e) {
		} finally {
			// Any failure leaves a zero Point, so screenSize becomes "0/0".
			point = (point != null) ? point : new Point();
		}
		this.screenwidth = point.x;
		this.screenHeight = point.y;
		// For example, a 1080 by 1920 display gives "1080/1920".
		this.screenSize =new StringBuilder(String.valueOf(this.screenwidth)).append("/")
				.append(this.screenHeight).toString();

		try {
			ConnectivityManager manager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo wifiInfo = manager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			NetworkInfo mobileInfo = manager
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wiMaxInfo = null;
			// Kept in its own try, so an exception from the WiMAX lookup doesn't stop the Wi-Fi
			// and mobile checks.
			try {
				wiMaxInfo = manager
						.getNetworkInfo(ConnectivityManager.TYPE_WIMAX);
			} catch (Exception e) {

			}
			// Checked in order: WiMAX or Wi-Fi maps to WI_FI, then mobile, then NONE. The result
			// is stored as the enum ordinal and judged by isAvailable.
			if (wiMaxInfo != null && wiMaxInfo.isAvailable()) {
				this.networkStatus = AFGlobal.NETWORK_STATUS.WI_FI.ordinal();
			} else if (wifiInfo != null && wifiInfo.isAvailable()) {
				this.networkStatus = AFGlobal.NETWORK_STATUS.WI_FI.ordinal();
			} else if (mobileInfo != null && mobileInfo.isAvailable()) {
				this.networkStatus = AFGlobal.NETWORK_STATUS.MOBILE.ordinal();
			} else {
				this.networkStatus = AFGlobal.NETWORK_STATUS.NONE.ordinal();
			}
		} catch (Exception e) {
			this.networkStatus = AFGlobal.NETWORK_STATUS.NONE.ordinal();
			AFGlobal.onExceptionCaught(new AFException(
					AFExceptionCode.NO_NETWORK_STATUS.getType(), e
							.getMessage()));
		}

		SimpleDateFormat formater = new SimpleDateFormat("yyyyMMddHHmm",
				new Locale("en_US"));
		// Formats the current time as a 12-digit year-to-minute stamp in the formatter's default
		// time zone.
		this.localTime = formater.format(new Date());
		if (this.timezoneName == null) {
			this.timezoneName = formater.getTimeZone().getDisplayName(
					new Locale("en_US"));
		}
		// Dividing the raw offset in milliseconds by 3,600,000 truncates to whole hours and
		// ignores daylight saving; a +5:30 zone (19,800,000 ms) gives 5.
		this.timezoneOffset = formater.getTimeZone().getRawOffset() / 3600000;
	}

	/**
	 * Gson-serializes the custom parameter map and URL-encodes the JSON; on any exception it
	 * returns the literal "{}" without encoding.
	 */
	public String getCustomParameterJSONString() {
		String customParameterString = "{}";
		try {
			customParameterString = URLEncoder.encode(
					new Gson().toJson(AFConfig.getCustomParameterMap()),
					"UTF8");
		} catch (Exception e) {
		}
		return customParameterString;
	}

	/**
	 * Returns null when OpenUDID fails; uniqueId then stays null, so the next fetchData tries
	 * again.
	 */
	private String getDeviceId(Context context) {
		String deviceId = null;
		try {
			OpenUDID_manager.sync(context);
			deviceId = OpenUDID_manager.getOpenUDID();
		} catch (Exception e) {
			AFGlobal.onExceptionCaught(new AFException(
					AFExceptionCode.NO_DEVICE_ID.getType(), e.getMessage()));
		}
		return deviceId;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	private Point getScreenSizeAfter13(Display display) {
		Point point = new Point();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			display.getSize(point);
		}
		return point;
	}

	private Point getScreenSize(Display display) {
		Point point = new Point();
		point.x = display.getWidth();
		point.y = display.getHeight();
		return point;
	}
}
