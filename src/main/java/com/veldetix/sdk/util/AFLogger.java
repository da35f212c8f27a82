package com.veldetix.sdk.util;

import android.util.Log;

/**
 * 애드프레스카 SDK 에 쓰이는 로그를 한 곳에서 관리하기 위한 클래스로 Logcat 로그에
 * 동일한 태그명칭을 사용한다.
 */
public class AFLogger {
	/** 태그 명칭 */
	public static final String TAG = "VeldeTix";
	/**
	 * All logging except e_ex stays silent while this is false, and nothing in this class ever
	 * sets it to true.
	 */
	private static boolean debug = false;

	/**
	 * Logcat에 시스템 call stack 을 출력한다.
	 */
	public static void logCurrentLocation() {
			// This overload uses the fixed tag "AdLogger", not TAG.
			logCurrentLocation("AdLogger");
	}
	/**
	 * Logcat에 시스템 call stack 을 출력한다.
	 * 
	 * @param tag
	 *            로그 태그 명칭
	 */
	public static void logCurrentLocation(String tag) {
		if (debug) {
		// A new Throwable captures the stack at this point. Element 0 is this method itself, and
		// the callers follow it.
		StackTraceElement[] ste = new Throwable().getStackTrace();
		int len = ste.length;
		// At most the top 15 frames are printed, so deep stacks do not flood Logcat.
		for (int i = 0; i < Math.min(15, len); i++) {
			StackTraceElement elm = ste[i];
			String s = elm.getClassName() + "." + elm.getMethodName() + "(at:" + elm.getLineNumber() + ")";
			// Each frame prints as Class.method(at:line), always at debug level under the given
			// tag.
			Log.d(tag, s);
		}
		}
	}

	/**
	 * Logcat에 verbose 레벨의 로그를 출력한다.
	 * 
	 * @param message
	 *            로그 메시지
	 */
	public static void v(String message) {
		if (debug) {
		Log.v(TAG, message);
		}
	}

	/**
	 * Logcat에 verbose 레벨의 로그를 출력한다.
	 * 
	 * @param obj
	 *            hosting 객체
	 * @param message
	 *            로그 메시지
	 */
	public static void v(Object obj, String message) {
		// A null host gives the prefix "[null]". There is no space after the bracket, so a host of
		// MyView gives "[MyView]hello".
		String str = (obj != null) ? obj.getClass().getSimpleName() : null;
		v("[" + str + "]" + message);
	}

	/**
	 * Logcat에 debug 레벨의 로그를 출력한다.
	 * 
	 * @param message
	 *            로그 메시지
	 */
	public static void d(String message) {
		if (debug) {
		Log.d(TAG, message);
		}
	}

	/**
	 * Logcat에 debug 레벨의 로그를 출력한다.
	 * 
	 * @param obj
	 *            hosting 객체
	 * @param message
	 *            로그 메시지
	 */
	public static void d(Object obj, String message) {
		String str = (obj != null) ? obj.getClass().getSimpleName() : null;
		d("[" + str + "]" + message);
	}

	/**
	 * Logcat에 info 레벨의 로그를 출력한다.
	 * 
	 * @param message
	 *            로그 메시지
	 */
	public static void i(String message) {
		if (debug) {
		Log.i(TAG, message);		
		}
	}

	/**
	 * Logcat에 info 레벨의 로그를 출력한다.
	 * 
	 * @param obj
	 *            hosting 객체
	 * @param message
	 *            로그 메시지
	 */
	public static void i(Object obj, String message) {
		String str = (obj != null) ? obj.getClass().getSimpleName() : null;
		i("[" + str + "]" + message);
	}

	/**
	 * Logcat에 warn 레벨의 로그를 출력한다.
	 * 
	 * @param message
	 *            로그 메시지
	 */
	public static void w(String message) {
		if (debug) {
		Log.w(TAG, message);
		}
	}

	/**
	 * Logcat에 warn 레벨의 로그를 출력한다.
	 * 
	 * @param obj
	 *            hosting 객체
	 * @param message
	 *            로그 메시지
	 */
	public static void w(Object obj, String message) {
		String str = (obj != null) ? obj.getClass().getSimpleName() : null;
		w("[" + str + "]" + message);
	}

	/**
	 * Logcat에 error 레벨의 로그를 출력한다.
	 * 
	 * @param message
	 *            로그 메시지
	 */
	public static void e(String message) {
		if (debug) {
		Log.e(TAG, message);
		}
	}

	/**
	 * Logcat에 error 레벨의 로그를 출력한다.
	 * 
	 * @param obj
	 *            hosting 객체
	 * @param message
	 *            로그 메시지
	 */
	public static void e(Object obj, String message) {
		String str = (obj != null) ? obj.getClass().getSimpleName() : null;
		e("[" + str + "]" + message);
	}
	
	/**
	 * Logcat에 error 레벨의 로그를 debug 설정과 상관없이 항상 출력한다.
	 * 
	 * @param message
	 *            로그 메시지
	 */
	public static void e_ex(String message) {
			// This logs even when debug is false.
			Log.e(TAG, message);
	}	
}
