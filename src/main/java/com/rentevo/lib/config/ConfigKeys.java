/*
 * Holds the program's settings and the launcher's state as static members only; the class cannot
 * be instantiated. Build settings are constants, and the server and file settings are read once,
 * from system properties with fallbacks, when the class loads. Feature flags share one int as
 * single bits. Terms and registration state live in the "MyPrefsFile" preferences, which AuthTask
 * also writes.
 */
package com.rentevo.lib.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

/**
 * The program's settings and the launcher's state. The ids and codes below are this build's
 * settings; the servers' addresses are read from system properties of the same name, so that a
 * run can point them at this machine.
 */
public final class ConfigKeys {

	// ---------- Settings of this build ----------
	private static final int GAME_ID = 1;
	private static final int COMPANY_ID = 1;
	private static final int MARKET_CODE = 1;
	private static final int SALE_CODE = 1;
	private static final String CORP = "rentevo";
	private static final String MARKET = "google";
	private static final int MEMBERSHIP_TYPE = 0;
	private static final int STORE_TYPE = 1;
	private static final int DISPLAY_TYPE = 0;
	private static final String GAME_PACKAGE_NAME = "com.rentevo.fishing.global";
	private static final String ANALYTICS_KEY = "UA-00000000-1";
	private static final String[] GCM_SENDER_IDS = { "000000000000" };

	/** Auth server of the launcher (AuthTask). */
	public static String authUrl = System.getProperty("rentevo.auth.url", "https://auth.example/auth.php");
	/** Expansion file (GvActivity) and additional file (DrmActivity): none unless set. */
	public static String downloadUrl = System.getProperty("rentevo.download.url");
	/**
	 * Unlike the two URLs, the file names and size fall back to defaults when their property is
	 * unset.
	 */
	public static String downloadFileName = System.getProperty("rentevo.download.file", "main.obb");
	public static String additionalFileUrl = System.getProperty("rentevo.additional.url");
	public static String additionalFileName = System.getProperty("rentevo.additional.file", "extra.zip");
	/**
	 * Kept as text, default "0"; getBucketName returns this value.
	 */
	public static String additionalFileSize = System.getProperty("rentevo.additional.size", "0");

	// ---------- Modes and types ----------
	public static final int MODE_TEST = 1;
	/**
	 * Fixed at 0, so isTestServer is always false and getMode always returns 0.
	 */
	private static final int mode = 0;
	public static final int c2dmType = 1;
	public static final int gcmType = 2;
	/**
	 * Fixed to gcmType, so getType always returns 2.
	 */
	private static final int type = gcmType;

	// ---------- Flags ----------
	public static final int AUTH_EXEMPT = 0x01;
	/**
	 * Each flag is a distinct bit, so several can be set in flags at once and tested together.
	 */
	public static final int ROOT_STATUS = 0x02;
	public static final int HIDE_PHONE_NUMBER = 0x04;
	public static final int keepAliveKey = 0x08;
	public static final int noCheckKey = 0x10;
	public static final int pushDisabledKey = 0x20;
	public static final int suppressAlertKey = 0x40;
	public static final int strictLengthFlag = 0x80;
	/**
	 * Private and starting at 0; within this class only setRooted changes it, by setting
	 * ROOT_STATUS.
	 */
	private static int flags = 0;

	/** Written with the terms acceptance ("auth_need_confirm"). */
	public static final int authNeedConfirm = 1;

	// Hidden values of the checks; kept opaque.
	public static final char[][] encodedPaths = new char[0][];
	public static final char[] xorKey = new char[0];

	// ---------- Terms ----------
	public static final int TERMS_ACCEPTED = 1;
	public static final int TERMS_BLOCKED = 2;
	/**
	 * A constant, so getTermsMode returns 0 whatever context it is given.
	 */
	private static final int termsMode = 0;
	/**
	 * The same file name AuthTask opens directly when it writes "profiled".
	 */
	private static final String PREFS = "MyPrefsFile";

	// ---------- State ----------
	private static String appVersion = "1.0.0";
	private static byte rooted;
	private static String addressId;
	private static String eventId;
	private static String callback;
	private static Bundle profileBundle;

	private ConfigKeys() {
	}

	public static int getGameId() { return GAME_ID; }
	/**
	 * Returns the game id, the same value as getGameId.
	 */
	public static int getGameCode() { return GAME_ID; }
	public static int getCompanyId() { return COMPANY_ID; }
	public static int getMarketCode() { return MARKET_CODE; }
	public static int getSaleCode() { return SALE_CODE; }
	public static String getCorp() { return CORP; }
	public static String getMarket() { return MARKET; }
	public static int getMembershipType() { return MEMBERSHIP_TYPE; }
	public static int getStoreType() { return STORE_TYPE; }
	public static int getDisplayType() { return DISPLAY_TYPE; }
	public static String getGamePackageName() { return GAME_PACKAGE_NAME; }
	public static String getAnalyticsKey() { return ANALYTICS_KEY; }
	public static String[] getGcmSenderIds() { return GCM_SENDER_IDS; }
	public static int getMode() { return mode; }
	public static int getType() { return type; }
	public static boolean isTestServer() { return mode == MODE_TEST; }
	public static String getUrlSuffix() { return ""; }
	/**
	 * Always false.
	 */
	public static boolean isCheckEnabled() { return false; }

	public static String getDownloadUrl() { return downloadUrl; }
	public static String getDownloadFileName() { return downloadFileName; }
	public static String getAdditionalFileUrl() { return additionalFileUrl; }
	public static String getAdditionalFileParam() { return additionalFileName; }
	public static String getBucketName() { return additionalFileSize; }

	/**
	 * True when any bit of the argument is set. For example, after setRooted,
	 * isFlagSet(ROOT_STATUS | AUTH_EXEMPT) is true. The three methods below return the same test.
	 */
	public static boolean isFlagSet(int flag) { return (flags & flag) != 0; }
	public static boolean hasFlag(int flag) { return isFlagSet(flag); }
	public static boolean isEnabled(int flag) { return isFlagSet(flag); }
	public static boolean isStrictLength(int flag) { return isFlagSet(flag); }

	public static void setRooted(byte value) {
		rooted = value;
		// Sets the bit on every call, whatever the value, so the flag records that a value was
		// given rather than what it is.
		flags |= ROOT_STATUS;
	}

	public static String getAppVersion() { return appVersion; }
	public static void setAppVersion(String version) { appVersion = version; }
	public static void setAddressId(String id) { addressId = id; }
	public static void setEventId(String id) { eventId = id; }
	public static void setCallback(String value) { callback = value; }
	public static Bundle getProfileBundle() { return profileBundle; }
	public static void setProfileBundle(Bundle bundle) { profileBundle = bundle; }

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/**
	 * Returns 0 until a state is written, which is neither TERMS_ACCEPTED nor TERMS_BLOCKED.
	 */
	public static int getTermsState(Context context) { return prefs(context).getInt("accept_terms", 0); }

	public static void setTermsState(Context context, int state) {
		// commit writes synchronously, so the new state is stored before this returns.
		prefs(context).edit().putInt("accept_terms", state).commit();
	}

	public static void setTermsTime(Context context, long seconds) {
		// Stored as a long under "current_auth_version", in the same file as the terms state.
		prefs(context).edit().putLong("current_auth_version", seconds).commit();
	}

	public static int getTermsMode(Context context) { return termsMode; }

	/** True once the auth server has registered this device ("profiled"). */
	public static boolean isRegistered(Context context) { return prefs(context).getBoolean("profiled", false); }
}
