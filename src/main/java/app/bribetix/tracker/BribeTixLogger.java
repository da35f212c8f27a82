/*
 * Sends SDK log lines to android.util.Log under one fixed tag, gated by two static switches.
 * logDebug and the private info, warning and error helpers print only when both enabled and
 * verbose are true; the two IfEnabled variants behave identically and need enabled alone.
 */
package app.bribetix.tracker;

import android.util.Log;

public final class BribeTixLogger {
	
	private static final String TAG = "LineBribeTixSdk";
	/**
	 * Both flags start false, so nothing is logged until setEnabled(true) is called.
	 */
	private static boolean enabled = false;
	private static boolean verbose = false;
	
	public static void setEnabled(boolean isEnabled){
		enabled = isEnabled;
	}
	
	private static void setVerbose(boolean isVerbose){
		verbose = isVerbose;
	}
	
	private static void logInfo(String logMessage){
		if(enabled && verbose){
			Log.i(TAG, logMessage);
		}
	}
	
	private static void logError(String logMessage){
		if(enabled && verbose){
			Log.e(TAG, logMessage);
		}
	}
	
	private static void logWarning(String logMessage){
		if(enabled && verbose){
			Log.w(TAG, logMessage);
		}
	}
	
	public static void logDebug(String logMessage){
		if(enabled && verbose){
		Log.d(TAG, logMessage);
		}
	}
	
	public static void logDebugIfEnabled(String logmessage){
		if(enabled){
			Log.d(TAG, logmessage);
		}
	}
	
	public static void logDebugIfEnabledAlt(String logmessage){
		if(enabled){
			Log.d(TAG, logmessage);
		}
	}
}
