/*
 * Shared constants, the two app-supplied listener slots, and the hook AFConfig calls when a
 * parameter or purchase count changes. Each slot holds one listener; setting another replaces it
 * and null removes it.
 */
package com.veldetix.sdk.etc;

import com.veldetix.sdk.AFException;
import com.veldetix.sdk.AFExceptionListener;
import com.veldetix.sdk.AFLoadListener;
import com.veldetix.sdk.request.AFRequestManager;
import com.veldetix.sdk.util.AFLogger;

public class AFGlobal {
	public static final String SDK_VERSION = "2.2.2";
	/**
	 * Evaluates to "VeldeTix Android 2.2.2".
	 */
	public static final String USER_AGENT = "VeldeTix Android" + " " + SDK_VERSION;

	public static final int INVALID_IMAGE_SIZE_INDEX = -1;
	public static final int INVALID_EVENT_INDEX = -1;

	public static final long DEFAULT_REQUEST_TIMEOUT = 5000;
	public static final long DEFAULT_PACKET_TIMEOUT = 4000;
	public static final long DEFAULT_CACHE_REQUEST_TIMEOUT = 5000;

	public static final int INTERSTITIAL_IMAGE_SIZE_INDEX = 0;

	public static final String STYLEABLE_NAME = "veldetix";

	public enum DEFAULT_VIEW_TYPE { WEB, NATIVE }

	public enum NETWORK_STATUS { NONE, WI_FI, MOBILE }

	private static AFExceptionListener exceptionListener = null;

	private static AFLoadListener loadListener = null;

	public static void setExceptionListener(AFExceptionListener listener) {
		exceptionListener = listener;
	}

	/**
	 * Without a listener the report stops here, so errors that callers did not also log go unseen.
	 */
	public static void onExceptionCaught(AFException e) {
		if (exceptionListener != null) {
			exceptionListener.onExceptionCaught(e);
		}
	}

	public static void setLoadListener(AFLoadListener listener) {
		loadListener = listener;
	}

	public static void onStartLoad() {
		if (loadListener != null) {
			loadListener.onStart();
		}
	}

	/**
	 * Clears the request manager's logic-based cache before logging, so later requests are not
	 * served from entries cached under the old values.
	 */
	public static void onLogicValueChanged() {
		AFRequestManager.getInstance().clearCacheByLogics();
		AFLogger.d("onLogicValueChanged");
	}

}
