/*
 * Keeps a process-wide cache of server settings: URLs, numeric settings, UI strings, checklists of
 * processes, executables, files and package names, the latest version and a token pair. The cache
 * is refetched whenever the expiry date is missing or past. Every getter calls refresh first,
 * directly or through getSetting; refresh sends one GET with device and app parameters under a
 * class lock and hands the JSON text to parseResponse. On an exception it loads a built-in
 * fallback response that carries only UI strings, clears the expiry so the next access retries,
 * and throws. The token and URL getters pass that exception on, while the others swallow it.
 */
package api.request;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.device.ClientException;
import app.device.DeviceFingerprint;
import app.device.HttpStatusException;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class allow to load remote settings on the server and update
 * configurations on demand.
 * 
 */
public final class SettingsLoader {

	private static final int connectTimeout = 60000;
	private static final int readTimeout = 60000;
	private static final int maxRetries = 10;

	/**
	 * Replaced only when a successful response carries the field, so an older token survives a
	 * response without one.
	 */
	private static String token = null;

	private static String tokenSecret = null;

	/**
	 * The maps and lists below are never modified in place. parseResponse builds new ones and
	 * swaps the references in, so a failed parse leaves the previous values.
	 */
	private static Map<String, String> urls = new HashMap<String, String>();
	
	private static Map<String, String> settings = new HashMap<String, String>();
	
	private static Map<String, String> strings = new HashMap<String, String>();
	
	private static List<String> processes = new ArrayList<String>();
	
	private static List<String> executables = new ArrayList<String>();
	
	private static List<String> files = new ArrayList<String>();
	
	private static List<String> packageNames = new ArrayList<String>();

	private static String latestVersion = null;
	
	/**
	 * Null means no valid settings are held. isExpired treats that as expired, which forces a
	 * fetch on the next access.
	 */
	private static Date expireDate = null;

	private static String errorMessage = "";


	protected static String getToken() throws HttpStatusException, ClientException {
		refresh();
		return token;
	}

	protected static String getTokenSecret() throws HttpStatusException, ClientException {
		refresh();
		return tokenSecret;
	}
	
	public static String getUrl(String urlKey) throws HttpStatusException, ClientException {
		refresh();
		return urls.get(urlKey);
	}

	/**
	 * Failures are swallowed. After a failed fetch this reads the fallback data, which has no
	 * settings section, so the result is null.
	 */
	private static String getSetting(String settingKey) {

		try {
			refresh();
		} catch (HttpStatusException e) {
		} catch (ClientException e) {
		}

		return settings.get(settingKey);
	}

	protected static long getLongSetting(String settingKey) {
		long val = 0;

		try
		{
			// Long.parseLong throws NumberFormatException on null as well as on bad text, so a
			// missing or malformed setting yields 0.
			val = Long.parseLong(getSetting(settingKey));
		} catch (NumberFormatException e) { }

		return val;
	}

	protected static int getIntSetting(String settingKey) {
		int val = 0;

		try
		{
			val = Integer.parseInt(getSetting(settingKey));
		} catch (NumberFormatException e) { }

		return val;
	}

	public static String getStringValue(String stringKey) {

		try {
			refresh();
		} catch (HttpStatusException e) {
		} catch (ClientException e) {
		}

		return strings.get(stringKey);
	}

	protected static List<String> getProcesses() {

		try {
			refresh();
		} catch (HttpStatusException e) {
		} catch (ClientException e) {
		}

		// Returns the list object current after the refresh. A later refresh assigns a new list to
		// the field rather than changing this one.
		return processes;
	}

	protected static List<String> getExecutables() {

		try {
			refresh();
		} catch (HttpStatusException e) {
		} catch (ClientException e) {
		}

		return executables;
	}

	protected static List<String> getFiles() {

		try {
			refresh();
		} catch (HttpStatusException e) {
		} catch (ClientException e) {
		}

		return files;
	}

	protected static List<String> getPackageNames() {

		try {
			refresh();
		} catch (HttpStatusException e) {
		} catch (ClientException e) {
		}

		return packageNames;
	}

	protected static String getLatestVersion() {

		try {
			refresh();
		} catch (HttpStatusException e) {
		} catch (ClientException e) {
		}

		return latestVersion;
	}
	
	/**
	 * Passing null forces the next getter call to fetch again.
	 */
	protected static void setExpireDate(Date expireDateString) {
		expireDate = expireDateString;
	}
	
	/**
	 * @return true if no expire date is set or it has already passed, false otherwise
	 */
	private static boolean isExpired() {

		boolean expired = false;

		if (expireDate == null) {

			expired = true;

		} else {
			
			Date date = new Date();

			if (date.after(expireDate)) {

				expired = true;
			}
		}

		return expired;
	}

	protected static void refresh() throws HttpStatusException, ClientException {

		// Double-checked: the first test skips locking on the common path. The second test, inside
		// the lock, stops threads that waited on the lock from fetching again after another thread
		// has already refreshed.
		if (isExpired()) {

			synchronized (SettingsLoader.class) {

				if (!isExpired()) {
					return;
				}

				try {

					String url = SdkConfig.getErrorMessage();

					ApiRequest request = new ApiRequest();
					
					// The query carries an encrypted device identifier from DeviceFingerprint, the
					// configured mode and environment, the app id and the default locale, such as
					// en_US.
					List<NameValuePair> credentials = new ArrayList<NameValuePair>();

					credentials.add(new BasicNameValuePair("userIdentifier", DeviceFingerprint.getEncryptedIds(SdkFactory.activity, SdkConfig.getSecretKey(), SdkConfig
							.getSecretPrefix())));
					
					credentials.add(new BasicNameValuePair("mode", String.valueOf(SdkConfig.getMode())));
					
					credentials.add(new BasicNameValuePair("env", String.valueOf(SdkConfig.getEnv())));
					
					credentials.add(new BasicNameValuePair("said", SdkFactory.getAppId()));
					
					credentials.add(new BasicNameValuePair("lcl", Locale.getDefault().toString()));

					String result = request.doGet(url, 
											credentials, 
											false, 
											false,
											connectTimeout, 
											readTimeout, 
											maxRetries);
					
					SdkLog.logDebug("SettingsLoader", "Result:"+result);

					parseResponse(result);

				} catch (ClientException e) {
					
					//fallback mode
					parseResponse(getFallbackResponse());
					
					// Clearing the expiry after loading the fallback lets the fallback strings
					// serve this failure, while the very next access still retries the server
					// instead of waiting out the fallback's ten minutes.
					expireDate = null;
					
					SdkLog.logError(e.getClass() + " " + e.getMessage());
					
					throw e;

				} catch (Exception e) {
					
					//fallback mode
					parseResponse(getFallbackResponse());
					
					// This must run before expireDate is cleared. The fallback has just set an
					// expiry ten minutes ahead, so getStringValue sees the data as fresh and does
					// not re-enter refresh on this same thread.
					String description = getStringValue("serverConnectionError");
					
					expireDate = null;
					
					SdkLog.logError(e.getClass() + " " + e.getMessage());
					
					// Callers that swallow exceptions keep the fallback data; getToken,
					// getTokenSecret and getUrl pass this exception on.
					throw new HttpStatusException(description);
				}
			}
		}
	}

	/**
	 * A result other than OK, or any JSON error, throws HttpStatusException, and either catch
	 * block in refresh answers it by loading the fallback.
	 */
	private static void parseResponse(String description) throws HttpStatusException {

		SdkLog.logDebug("Response " + description);
		
		Map<String, String> newUrls = new HashMap<String, String>();
		
		Map<String, String> newSettings = new HashMap<String, String>();
		
		Map<String, String> newStrings = new HashMap<String, String>();
		
		List<String> newProcesses = new ArrayList<String>();
		
		List<String> newExecutables = new ArrayList<String>();
		
		List<String> newFiles = new ArrayList<String>();
		
		List<String> newPackageNames = new ArrayList<String>();

		try {

			JSONObject response = new JSONObject(description);

			if (response.getString("result").equalsIgnoreCase("OK")) {

				// The expiry text is read in the device's default time zone. An unparseable value
				// leaves expireDate null, so the next access fetches again.
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

				try {
					expireDate = dateFormat.parse(response.getString("expire"));
				} catch (ParseException e) {
					expireDate = null;
				}

				if (response.has("urls")) {

					JSONObject urls = response.getJSONObject("urls");

					parseMap(urls, newUrls);
				}

				if (response.has("settings")) {

					JSONObject remoteSettings = response.getJSONObject("settings");

					parseMap(remoteSettings, newSettings);
				}

				if (response.has("strings")) {

					JSONObject remoteStrings = response.getJSONObject("strings");

					parseMap(remoteStrings, newStrings);
				}

				if (response.has("checklist")) {

					JSONObject verification = response.getJSONObject("checklist");

					if (verification.has("processes")) {

						JSONArray remoteProcesses = verification.getJSONArray("processes");
						
						parseList(remoteProcesses, newProcesses);
					}

					if (verification.has("executables")) {

						JSONArray remoteExecutables = verification.getJSONArray("executables");
						
						parseList(remoteExecutables, newExecutables);
					}

					if (verification.has("files")) {

						JSONArray remoteFiles = verification.getJSONArray("files");
						
						parseList(remoteFiles, newFiles);
					}

					if (verification.has("packageNames")) {
						
						JSONArray remotePackageNames = verification.getJSONArray("packageNames");
						
						parseList(remotePackageNames, newPackageNames);
					}
				}

				if (response.has("latestVersion")) {

					// latestVersion, token and tokenSecret are written as soon as they are read,
					// unlike the collections, which change only at the swap below.
					latestVersion = response.getString("latestVersion");
				}

				if (response.has("token")) {

					token = response.getString("token");
				}

				if (response.has("tokenSecret")) {

					tokenSecret = response.getString("tokenSecret");
				}
				
				// Swap point, reached only when every section has parsed, so the seven collections
				// come from one response.
				urls = newUrls;
				
				settings = newSettings;
				
				strings = newStrings;
				
				processes = newProcesses;
				
				executables = newExecutables;
				
				files = newFiles;
				
				packageNames = newPackageNames;

			} else {

				errorMessage = response.getString("message");

				throw new HttpStatusException("Can not get setting's list :" + errorMessage);
			}

		} catch (JSONException e) {

			SdkLog.logError("SettingsLoader", "Can not decode setting's list");

			throw new HttpStatusException("Can not decode setting's list");
		}
	}

	private static void parseMap(JSONObject remoteMap, Map<String, String> map) throws JSONException {

		Iterator<?> keys = remoteMap.keys();
		while (keys.hasNext()) {
			String key = (String) keys.next();

			map.put(key, remoteMap.getString(key));

			SdkLog.logDebug("SettingsLoader", key + " -> " + map.get(key));
		}
	}

	private static void parseList(JSONArray remoteList, List<String> list) throws JSONException {

		for (int i=0; i<remoteList.length(); i++) {

			list.add(remoteList.getString(i));

			// list.get(i) is the element just added only because each call receives a freshly
			// created empty list.
			SdkLog.logDebug("SettingsLoader", i + " -> " + list.get(i));
		}
	}

	private static String getFallbackResponse() {
		
		//add 10 min to current time for fallback mode expire time
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Example: built at 14:00, the fallback expires at 14:10, although refresh clears that
		// expiry right after parsing it.
		Calendar cal = GregorianCalendar.getInstance();

		cal.add(Calendar.MINUTE, 10);
		
		return "\t{ \t\"result\":\"OK\", \t\"message\":\"\", \t\"expire\":\""+df.format(cal.getTime())+"\", \t\"strings\": { \t\t\"optionConfirm\":\"Confirm offer Results\", \t\t\"optionRefresh\":\"Refresh\", \t\t\"optionPrevious\":\"Previous\", \t\t\"optionFinish\":\"Finish and back\", \t\t\"timeOut\":\"Loading time out\", \t\t\"waitingMessage\":\"Loading... please wait a few seconds\", \t\t\"deviceInfoError\":\"Connection not possible due to terminal error\", \t\t\"noNetworkError\":\"Can not be used without network\", \t\t\"serverConnectionError\":\"Failed to retrieve data. Please wait a few moments before retrying.\", \t\t\"loadingMessage\":\"Now Loading...\", \t\t\"webviewErrorTimeOut\":\"No available network!\", \t\t\"webviewErrorMaintenance\":\"Our servers are currently under maintenance.\" \t}  } ";
	}
}
