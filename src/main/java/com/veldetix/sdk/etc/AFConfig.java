/*
 * Process-wide store for the API key, numbered custom parameters and an in-app purchase count,
 * with the parameters and count mirrored in shared preferences. Setters write through to storage
 * when AFActivityManager has an application context; otherwise they keep the change in memory as
 * pending, and the restore methods later merge stored values with those pending changes and save
 * the result. Each set that changes a value, and each reset, calls AFGlobal.onLogicValueChanged to
 * clear the request manager's logic-based cache.
 */
package com.veldetix.sdk.etc;

import android.annotation.SuppressLint;
import android.content.Context;

import com.veldetix.sdk.util.AFLogger;
import com.veldetix.sdk.util.AFSharedPreference;
import com.veldetix.sdk.view.AFActivityManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public class AFConfig {
	/**
	 * Created eagerly at class load, so the static methods never see a null instance.
	 */
	private static AFConfig instance = new AFConfig();

	private static final String CUSTOM_PARAM_KEY = "custom_parameters";
	private static final String PURCHASE_COUNT_KEY = "purchase_count";

	private String apiKey = null;

	private Map<Integer, Long> customParameters;
	// Values set while no application context was available; persisted on restore
	private Map<Integer, Long> changedCustomParameters;

	private int inAppPurchaseCount;
	/**
	 * True when the count changed while no context was available; restoreInAppPurchaseCount then
	 * saves the in-memory count instead of loading the stored one.
	 */
	private boolean changedInAppPurchaseCountFlag;

	@Deprecated
	private boolean isInAppPurchasedUser;

	private AFConfig() {
		customParameters = new HashMap<Integer, Long>();
		changedCustomParameters = new HashMap<Integer, Long>();

		inAppPurchaseCount = 0;
		changedInAppPurchaseCountFlag = false;

		isInAppPurchasedUser = false;
	}

	public static void setApiKey(String apiKey) {
		instance.apiKey = apiKey;
	}

	public static String getApiKey() {
		return instance.apiKey;
	}

	public static void restoreCustomParameters(Context context) {
		synchronized (AFConfig.class) {
			// Stored values go in first so the pending loop below overwrites them: an index
			// changed while no context was available keeps that change over the stored value.
			// Indexes only in memory are kept, since putAll removes nothing.
			instance.customParameters.putAll(AFSharedPreference.getMap(context, CUSTOM_PARAM_KEY));


			if (instance.changedCustomParameters.size() > 0) {

				Iterator<Map.Entry<Integer, Long>> it = instance.changedCustomParameters.entrySet().iterator();
				while (it.hasNext()) {
					Map.Entry<Integer, Long> entry = it.next();
					instance.customParameters.put(entry.getKey(), entry.getValue());
					AFLogger.d("recover - changedCustomParameters = " + entry.getKey() + " : " + entry.getValue());
					it.remove();
				}
				instance.changedCustomParameters.clear();

				// Storage is rewritten only when pending changes were merged.
				saveCustomParameters(context);
			}
		}
	}

	public static void saveCustomParameters(Context context) {
		AFSharedPreference.putMap(context, CUSTOM_PARAM_KEY, instance.customParameters);
	}

	/**
	 * Does nothing when the index already holds the same value, so repeating set(3, 5) neither
	 * saves nor clears the cache. It locks the same class monitor as the restore methods, so a set
	 * cannot interleave with a merge.
	 */
	public static synchronized void setCustomParameter(int index, long value) {
		if (instance.customParameters.get(index) == null || instance.customParameters.get(index) != value) {
			instance.customParameters.put(index, value);

			Context context = AFActivityManager.getInstance().getApplicationContext();
			if (context != null) {
				saveCustomParameters(context);
			} else {
				// Kept until restoreCustomParameters merges and saves it.
				instance.changedCustomParameters.put(index, value);
			}
			AFGlobal.onLogicValueChanged();
		}
	}

	public static void setCustomParameter(int index, boolean value) {
		setCustomParameter(index, (value ? 1 : 0));
	}

	/**
	 * An index never set reads as 0.
	 */
	public static long getCustomParameter(int index) {
		return instance.customParameters.get(index) == null ? 0 : instance.customParameters.get(index);
	}

	/**
	 * Returns the live map, not a copy; writes made through it skip saving, pending tracking and
	 * the cache clear.
	 */
	public static Map<Integer, Long> getCustomParameterMap() {
		return instance.customParameters;
	}

	/**
	 * Clears memory and pending entries even when context is null, and always triggers the cache
	 * clear, whether anything changed or not.
	 */
	public static void resetCustomParameters(Context context) {
		instance.customParameters.clear();
		instance.changedCustomParameters.clear();

		if (context != null) {
			saveCustomParameters(context);
		}

		AFGlobal.onLogicValueChanged();
	}

	public static void restoreInAppPurchaseCount(Context context) {
		synchronized (AFConfig.class) {
			if (instance.changedInAppPurchaseCountFlag) {
				AFLogger.d("recover - changedInAppPurchaseCountFlag = " + instance.inAppPurchaseCount);

				saveInAppPurchaseCount(context);
				instance.changedInAppPurchaseCountFlag = false;
			} else {
				// With nothing pending, the in-memory count is replaced by the stored one.
				instance.inAppPurchaseCount = AFSharedPreference.getInt(context, PURCHASE_COUNT_KEY);
			}
		}
	}

	public static void saveInAppPurchaseCount(Context context) {
		AFSharedPreference.putInt(context, PURCHASE_COUNT_KEY, instance.inAppPurchaseCount);
	}

	/**
	 * Only a real change saves or marks the count pending and clears the cache; setting the
	 * current value is a no-op.
	 */
	public static synchronized void setInAppPurchaseCount(int iapCount) {
		if (getInAppPurchaseCount() != iapCount) {
			instance.inAppPurchaseCount = iapCount;

			Context context = AFActivityManager.getInstance().getApplicationContext();
			if (context != null) {
				saveInAppPurchaseCount(context);
			} else {
				instance.changedInAppPurchaseCountFlag = true;
			}
			AFGlobal.onLogicValueChanged();
		}
	}

	public static int getInAppPurchaseCount() {
		return instance.inAppPurchaseCount;
	}

	public static void resetInAppPurchaseCount(Context context) {
		instance.inAppPurchaseCount = 0;
		instance.changedInAppPurchaseCountFlag = false;

		if (context != null) {
			saveInAppPurchaseCount(context);
		}

		AFGlobal.onLogicValueChanged();
	}

	@Deprecated
	public static void setIsInAppPurchasedUser(boolean isInAppPurchasedUser) {
		instance.isInAppPurchasedUser = isInAppPurchasedUser;
	}

	@Deprecated
	public static boolean isInAppPurchasedUser() {
		return instance.isInAppPurchasedUser;
	}
}
