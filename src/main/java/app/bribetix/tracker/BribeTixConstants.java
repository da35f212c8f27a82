/*
 * Gathers the conversion endpoint, SDK version, preference file names, preference keys and marker
 * strings in one place; only API_URL is package-visible, and LineTracker reads it when building
 * its POST request.
 */
package app.bribetix.tracker;

public final class BribeTixConstants {
	
	static final String API_URL = "https://api.conversion.example/v1/cv";
	private static String SDK_VERSION = "1.0.4";
	private static String SDK_PREF_NAME = "sdk_pref";
	private static String REFERRER_PREF_NAME = "referrer_pref";
	private static String REFERRER_KEY = "referrer";
	private static String STATUS_KEY = "status";
	private static String ACTION_KEY = "action";
	private static String NO_REFERRER = "no_referrer";
	private static String LINE_PREFIX = "LINE";

}
