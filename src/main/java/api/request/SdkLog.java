package api.request;

import android.util.Log;

/**
 * SDK 내부에서 로그를 출력하기 위해 사용되는 클래스임.
 */
public final class SdkLog {

	// 로그 출력시 태그에 붙일 접두사를 정의함.
	private static final String TAG_PREFIX = "OfferSDK";

	// TEST 모드에서 로그를 출력할 때 붙일 접두어를 정의함.
	private static final String TEST_MODE_TAG = "[TEST MODE]";

	/**
	 * SDK Log 패키지 내에서 디버깅 모드로 로그를 남기기위해 사용됨.
	 * @param msg 디버깅 로그로 남길 메시지를 지정
	 */
	public static void logDebug(String msg) {
		logDebug("", "", msg);
	}

	/**
	 * SDK Log 패키지 내에서 디버깅 모드로 로그를 남기기위해 사용됨.
	 * @param action 로그를 남길 작업에 대한 태그 문자열을 지정
	 * @param msg 디버깅 로그로 남길 메시지를 지정
	 */
	public static void logDebug(String action, String msg) {
		logDebug("", action, msg);
	}

	/**
	 * SDK Log 패키지 내에서 디버깅 모드로 로그를 남기기위해 사용됨.
	 * @param requestType 로그를 남길 api의 타입을 지정
	 * @param action 로그를 남길 작업에 대한 태그 문자열을 지정
	 * @param msg 디버깅 로그로 남길 메시지를 지정
	 */
	public static void logDebug(String requestType, String action, String msg) {
		// Debug and error logs are both silent when the environment is 0.
		if (SdkConfig.getEnv() != 0) {
			Log.d(buildTag(requestType), buildMessage(action, msg));
		}
	}

	/**
	 * SDK Log 패키지 내에서 에러 로그를 남기기위해 사용됨.
	 * @param msg 에러 로그로 남길 메시지를 지정
	 */
	public static void logError(String msg) {
		logError("", "", msg);
	}

	/**
	 * SDK Log 패키지 내에서 에러 로그를 남기기위해 사용됨.
	 * @param action 로그를 남길 작업에 대한 태그 문자열을 지정
	 * @param msg 에러 로그로 남길 메시지를 지정
	 */
	public static void logError(String action, String msg) {
		logError("", action, msg);
	}

	/**
	 * SDK Log 패키지 내에서 에러 로그를 남기기위해 사용됨.
	 * @param requestType 로그를 남길 api의 타입을 지정
	 * @param action 로그를 남길 작업에 대한 태그 문자열을 지정
	 * @param msg 에러 로그로 남길 메시지를 지정
	 */
	public static void logError(String requestType, String action, String msg) {
		if (SdkConfig.getEnv() != 0) {
			Log.e(buildTag(requestType), buildMessage(action, msg));
		}
	}

	/**
	 * An empty requestType gives the bare "OfferSDK" tag.
	 */
	private static String buildTag(String requestType) {
		StringBuffer tag = new StringBuffer(TAG_PREFIX);
		tag.append(requestType);
		return tag.toString();
	}

	/**
	 * Produces "[TEST MODE] action msg" in test mode. An empty action leaves a leading space, so
	 * logDebug("x") prints " x".
	 */
	private static String buildMessage(String action, String msg) {
		StringBuffer log = new StringBuffer();
		if (SdkConfig.isModeOn()) {
			log.append(TEST_MODE_TAG).append(" ");
		}
		log.append(action).append(" ");
		log.append(msg);
		return log.toString();
	}
}
