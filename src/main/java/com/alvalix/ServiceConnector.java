/*
 * Static entry point that starts a connection session through ConnectManager and forwards actions
 * and errors to it. Each connect variant sets the action to "connect" and then builds a new
 * instance, whose constructor calls ConnectManager.start, so the instance itself holds no state.
 * getInstance returns the most recently created instance.
 */
package com.alvalix;

import android.content.Context;
import android.util.Log;

import com.sdk.callback.InstallReceiver;

import java.util.Hashtable;

public final class ServiceConnector {
    private static String logTag = "TapjoyConnect";
    /**
     * Replaced by every connect call and null until the first one.
     */
    private static ServiceConnector instance = null;

    public static void setDebug(boolean debug) {
        Logger.setDebug(debug);
    }

    public static void connect(Context context, String appId, String secretKey) {
        ConnectManager.setAction("connect");
        instance = new ServiceConnector(context, appId, secretKey, null, null);
    }

    public static void connectWithParams(Context context, String appId, String secretKey, Hashtable<String, String> tapjoyConnectFlags) {
        ConnectManager.setAction("connect");
        instance = new ServiceConnector(context, appId, secretKey, tapjoyConnectFlags, null);
    }

    public static void connectWithParamsAndHandler(Context context, String appId, String secretKey, Hashtable<String, String> tapjoyConnectFlags, InstallReceiver installReceiver) {
        ConnectManager.setAction("connect");
        instance = new ServiceConnector(context, appId, secretKey, tapjoyConnectFlags, installReceiver);
    }

    /**
     * After logging, this still returns null when no connect call has run, so callers must check.
     */
    public static ServiceConnector getInstance() {
        if (instance == null) {
            Log.e(logTag, "----------------------------------------");
            Log.e(logTag, "ERROR -- call requestTapjoyConnect before any other Tapjoy methods");
            Log.e(logTag, "----------------------------------------");
        }
        return instance;
    }

    /**
     * Private, so instances come only from the connect methods.
     */
    private ServiceConnector(Context context, String appId, String secretKey, Hashtable<String, String> tapjoyConnectFlags, InstallReceiver installReceiver) {
        ConnectManager.start(context, appId, secretKey, tapjoyConnectFlags, installReceiver);
    }

    /**
     * Uses ConnectManager.get() directly rather than the instance field.
     */
    public static void sendAction(String action) {
        ConnectManager.get().sendAction(action);
    }

    public static void sendError(String error) {
        ConnectManager.get().sendError(error);
    }
}
