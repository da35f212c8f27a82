/*
 * Static configuration for the SDK: key name strings, a mode flag, constant secret strings, and
 * values read by reflection from a configuration class in the host app. getCode and getEnv call
 * that class's static methods, cache what they return, and clear SettingsLoader's expire date
 * whenever the value changes. After its first failure each getter stops using reflection and keeps
 * returning its cached value. getErrorMessage maps the current environment to a message, and
 * getPreferences depends on SdkFactory.activity being set beforehand.
 */
package api.request;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.Method;
import java.util.Date;
import java.util.Map;

@SuppressLint({"WorldWriteableFiles", "UseSparseArrays", "WorldReadableFiles" })
public final class SdkConfig {

	// Mode starts at 0 and setMode stores only 0 or 1, so one of the two cases always returns. The
	// assert fires only when assertions are enabled; otherwise the fallback returns false.
	protected static boolean isModeOn() {
		switch (mode) {
			case 0: return false;
			case 1: return true;
		}
		assert false : "unreachable";
		return false;
	}
	
	// Opens the private preferences file named by prefName through SdkFactory.activity, so that
	// activity must be set before the first call.
	protected static SharedPreferences getPreferences()
	{
		return SdkFactory.activity.getSharedPreferences(prefName, Context.MODE_PRIVATE);
	}

	// Both secret getters return compile-time constants held in this class, never values read at
	// runtime.
	protected static final String getSecretKey()
	{
		return secretKeyFull;
	}

	protected static final String getSecretPrefix()
	{
		return secretPrefix;
	}

	// Key name strings kept for other classes; none of the methods in this class read them.
	private static String sdkFlagKey            = "sdkFlag";
	private static String expireKey             = "expire";
	private static String urlsKey               = "urls";
	private static String settingsKey           = "settings";
	private static String stringsKey            = "strings";
	private static String checklistKey          = "checklist";
	private static String processesKey          = "processes";
	private static String executablesKey        = "executables";
	private static String filesKey              = "files";
	private static String packageNamesKey       = "packageNames";
	private static String latestVersionKey      = "latestVersion";
	private static String tokenKey              = "token";
	private static String tokenSecretKey        = "tokenSecret";
	private static String dateTimePattern       = "yyyy-MM-dd HH:mm:ss";
	private static String userIdentifierKey     = "userIdentifier";
	private static String modeKey               = "mode";
	private static String envKey                = "env";
	private static String saidKey             = "said";
	private static String lclKey              = "lcl";
	private static String listViewKey         = "listView";
	private static String detailViewKey       = "detailView";
	private static String reportTapKey        = "reportTap";
	private static String reportInstallKey    = "reportInstall";
	private static String reportErrorKey      = "reportError";
	private static String viewStatusKey       = "viewStatus";
	private static String getRewardKey        = "getReward";
	private static String sdkVersion          = "2.1.2";
	private static String webviewErrorTimeOutKey = "webviewErrorTimeOut";
	private static String webviewErrorMaintenanceKey = "webviewErrorMaintenance";
	private static String newVersionAvailableKey   = "newVersionAvailable";
	private static String cuidKey             = "cuid";
	private static String scnKey              = "scn";
	private static String offersKey           = "offers";
	private static String packageNameKey      = "package_name";
	private static String urlKey              = "url";
	private static String closeButtonUrlKey   = "close_button_url";
	private static String okKey               = "OK";
	private static String applicationUrlKey   = "urlApplication";
	private static String urlCloseButtonKey   = "urlCloseButton";
	private static String packageNameAttrKey  = "packageName";
	
	// Fully qualified name of the host class that getCode and getEnv load by reflection, and the
	// names of the static no-argument methods they call on it.
	private static final String configClassName = "net.metaps.sdk.Config";
	private static final String getEnvMethod    = "getEnv";
	private static final String getCodeMethod   = "getCode";
	private static String settingsSectionKey            ="settings";
	private static String featuredAppKey                ="featuredApp";
	private static String advertTrackKey                ="advertTrack";
	private static String advertReportInstallKey        ="advertReportInstall";
	private static String sendNotifyTimeLimitKey        ="sendNotifyTimeLimit";
	private static String minimumExecutionMillisecKey   ="minimumExecutionMillisec";
	private static String bgConfirmingSleepMillisecKey  ="bgConfirmingSleepMillisec";
	private static String webViewTimeOutKey             ="webViewTimeOut";
	private static String connectionTimeOutKey          ="connectionTimeOut";
	private static String socketTimeOutKey              ="socketTimeOut";
	private static String asynctaskAccessNetworkTimeOutKey ="asynctaskAccessNetworkTimeOut";
	private static String trackNoConnectSleepBaseKey ="trackNoConnectSleepBase";
	private static String trackNoConnectSleepMultKey ="trackNoConnectSleepMult";
	private static String trackExceptionSleepKey        ="trackExceptionSleep";
	private static String checkVersionIntervalKey       ="checkVersionInterval";
	private static String maxRetryPreloadKey              ="maxRetryPreload";
	private static String optionConfirmKey              ="optionConfirm";
	private static String optionRefreshKey              ="optionRefresh";
	private static String optionPreviousKey             ="optionPrevious";
	private static String optionFinishKey               ="optionFinish";
	private static String timeOutKey                    ="timeOut";
	private static String waitingMessageKey             ="waitingMessage";
	private static String deviceInfoErrorKey            ="deviceInfoError";
	private static String noNetworkErrorKey             ="noNetworkError";
	private static String serverConnectionErrorKey      ="serverConnectionError";
	private static String loadingMessageKey             ="loadingMessage";

	private static int countFlag;
	private static int modeOn = 1;	
	private static int retryCount;
	// Only setMode writes this, and isModeOn and getMode read it.
	private static int mode = 0;
	private static int modeTest = 1;
	private static int modeDebug = 2;
	// Name of the preferences file that getPreferences opens.
	private static String prefName = "METAPS_2_SDK_PREFERENCE";
	static String tapHistoryKey = "metaps_tap_history";
	private static String tapErrorsKey = "metaps_tap_errors";
	static String resultErrorsKey = "metaps_result_errors";
	private static String checkedVersionTimeKey = "metaps_checked_version_time";
	
	private static final String secretKeyFull = "SECRET_PREFIX_AND_KEY";
	private static final String secretPrefix  = "SECRET_PREFIX";
	
	private static String jsBridgeName = "MetapsJs";

	private static String testModeKey     = "metapsTestMode";
	private static String aidKey        = "aid";
	private static String campaignKey   = "campaign";
	private static String cuidParamKey  = "cuid";
	private static String scnParamKey   = "scn";
	private static String resultKey     = "result";
	private static String messageKey    = "message";
	private static String offerKey      = "offer";
	private static String orderNumberKey = "orderNumber";

	// Message per environment value, looked up by getErrorMessage with the result of getEnv.
	private static final Map<Integer, String> errorMessages = new ServerUrls();
		
	// Caches and one-way failure flags for the reflective lookups. cachedEnv is 0 and cachedCode
	// is null until a lookup succeeds, and a set flag is never cleared.
	private static int cachedEnv = 0;
	private static boolean envLookupFailed = false;
	private static String cachedCode = null;
	private static boolean codeLookupFailed = false;

	// Any value other than 1 stores 0; for example, setMode(2) leaves mode at 0, which keeps
	// isModeOn within its two cases.
	protected static void setMode(int mode)
	{
		if (1 == mode) {
			SdkConfig.mode = mode;
		} else {
			SdkConfig.mode = 0;
		}
		
	}
	
	protected static int getMode()
	{
		return SdkConfig.mode;
	}
	
	/**
	 * Reads the code from {@link net.metaps.sdk.Config} in the host application.
	 */
	protected static String getCode()
	{
		final String CLASS_NAME = SdkConfig.configClassName;
		final String METHOD_NAME = SdkConfig.getCodeMethod;
		
		// Once a lookup has failed, reflection is skipped and the code cached before the failure
		// is returned, which is null if no lookup ever succeeded.
		if (! SdkConfig.codeLookupFailed ) {
			try {
				Class<?> configClass = Class.forName(CLASS_NAME);
				Method method = configClass.getMethod(METHOD_NAME);
				// invoke(null) calls the static method. A result that is not a String throws
				// ClassCastException, which is caught below like a missing class or method.
				String code = (String)method.invoke(null);
				// The first test catches a change between null and non-null. The second compares
				// ignoring case, so going from "abc" to "ABC" leaves both the cache and the expire
				// date untouched. When both values are null, nothing happens.
				if ( (null == code && null != SdkConfig.cachedCode) || (null != code && null == SdkConfig.cachedCode) ) {
					SettingsLoader.setExpireDate((Date) null);
					SdkConfig.cachedCode = code;
				} else if ( null != code && !code.equalsIgnoreCase(SdkConfig.cachedCode) ) {
					SettingsLoader.setExpireDate((Date) null);
					SdkConfig.cachedCode = code;
				}
			} catch (RuntimeException e) {
				SdkConfig.codeLookupFailed = true;
			} catch (Exception e) {
				SdkConfig.codeLookupFailed = true;
			}
		}
		return SdkConfig.cachedCode;
	}
	
	/**
	 * Reads the environment from {@link net.metaps.sdk.Config} in the host application.
	 */
	protected static int getEnv()
	{
		final String CLASS_NAME = configClassName;
		final String METHOD_NAME = getEnvMethod;
		
		if (! SdkConfig.envLookupFailed ) {
			try {
				Class<?> configClass = Class.forName(CLASS_NAME);
				Method method = configClass.getMethod(METHOD_NAME);
				// A null return makes intValue throw NullPointerException, which marks the lookup
				// failed like any other error.
				Integer env = (Integer)method.invoke(null);
				// Because cachedEnv starts at 0, a first result of 0 changes nothing. A result of
				// 2 stores 2 and clears the expire date, and later calls returning 2 leave it
				// alone.
				if (SdkConfig.cachedEnv != env.intValue()) {
					SdkConfig.cachedEnv = env;
					SettingsLoader.setExpireDate((Date) null);
				}
			} catch (RuntimeException e) {
				SdkConfig.envLookupFailed = true;
			} catch (Exception e) {
				SdkConfig.envLookupFailed = true;
			}
		}
		return SdkConfig.cachedEnv;
	}
	
	// Each call goes through getEnv, so it may run the reflective lookup and clear the expire date
	// as a side effect.
	protected static final String getErrorMessage() {
		final String message = SdkConfig.errorMessages.get(getEnv());
		return message;
	}

}
