/*
 * Static and instance entry points for app code; nearly every method forwards to a singleton
 * manager for config, requests, views, push, rewards or referrer. getInstance must run first with
 * a non-null Activity, since it registers that activity with AFActivityManager, and startSession,
 * load and getTestDeviceId read it back from there. startSession and load refuse to proceed until
 * setApiKey has stored a non-empty key, reporting NO_APIKEY to the log and the exception listener
 * instead. Errors are not thrown to the caller; they reach the listener set with
 * setExceptionListener.
 */
package com.veldetix.sdk;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;

import com.veldetix.ads.DeviceInfo;
import com.veldetix.sdk.etc.AFConfig;
import com.veldetix.sdk.etc.AFExceptionCode;
import com.veldetix.sdk.etc.AFGlobal;
import com.veldetix.sdk.packet.AFImageCacheTable;
import com.veldetix.sdk.push.AFPushManager;
import com.veldetix.sdk.referer.AFRefererReciever;
import com.veldetix.sdk.request.AFRequestManager;
import com.veldetix.sdk.reward.AFRewardItem;
import com.veldetix.sdk.reward.AFRewardManager;
import com.veldetix.sdk.util.AFLogger;
import com.veldetix.sdk.view.AFActivityManager;
import com.veldetix.sdk.view.AFViewManager;

import java.util.List;

/**
 * Keeps no fields beyond the singleton itself, so the instance only gates access to the instance
 * methods behind getInstance.
 */
public class VeldeTix {
    private static VeldeTix instance = null;

    private VeldeTix() {
    }

    /**
     * Creates the singleton on first call even when activity is null; a null activity then gets a
     * null return and a NO_ACTIVITY report, and the activity registered earlier stays in place.
     * Each non-null call replaces the registered activity, so the most recent one is what later
     * calls use. Being synchronized, concurrent first calls still create only one instance.
     */
    public static synchronized VeldeTix getInstance(Activity activity) {
        if (instance == null) {
            instance = new VeldeTix();
        }

        if (activity == null) {
            AFLogger.e_ex(new AFException(AFExceptionCode.NO_ACTIVITY).getMessage());
            AFGlobal.onExceptionCaught(new AFException(AFExceptionCode.NO_ACTIVITY));
            return null;
        }

        AFViewManager.getInstance();

        AFActivityManager activityManager = AFActivityManager.getInstance();
        activityManager.setActivity(activity);

        return instance;
    }

    /**
     * Static, so it can be set before getInstance; startSession and load both return early while
     * the key is null or empty.
     */
    public static void setApiKey(String apiKey) {
        AFConfig.setApiKey(apiKey);
    }

    @Deprecated
    public static void setCustomParameter(int index, long value) {
        AFConfig.setCustomParameter(index, value);
    }

    @Deprecated
    public static void setCustomParameter(int index, boolean value) {
        AFConfig.setCustomParameter(index, value);
    }

    @Deprecated
    public static void setInAppPurchaseCount(int count) {
        AFConfig.setInAppPurchaseCount(count);
    }

    @Deprecated
    public static void setIsInAppPurchasedUser(boolean isInAppPurchasedUser) {
        AFConfig.setIsInAppPurchasedUser(isInAppPurchasedUser);
    }

    public static void setPushRegistrationId(String registrationId) {
        AFPushManager.setPushRegistrationId(registrationId);
    }

    public static void setExceptionListener(AFExceptionListener listener) {
        AFGlobal.setExceptionListener(listener);
    }

    /**
     * Takes seconds and hands milliseconds to the request manager: 5 becomes 5000.
     */
    public static void setTimeoutInterval(int timeoutSecond) {
        AFRequestManager.getInstance().setTimeout(timeoutSecond * 1000);
    }

    /**
     * Converts back to whole seconds by integer division, so a 5500 ms timeout reads as 5.
     */
    public static int getTimeoutInterval() {
        return (int) (AFRequestManager.getInstance().getTimeout() / 1000);
    }

    /**
     * Checks the key, refreshes device data from the registered activity, then requests a session.
     * A failure inside fetchData is reported to the listener but does not stop the session request
     * from being sent.
     */
    public void startSession() {
        String apiKey = AFConfig.getApiKey();
        if (apiKey == null || apiKey.length() == 0) {
            AFLogger.e_ex(new AFException(AFExceptionCode.NO_APIKEY).getMessage());
            AFGlobal.onExceptionCaught(new AFException(AFExceptionCode.NO_APIKEY));
            return;
        }

        DeviceInfo device = DeviceInfo.sharedDevcie();
        try {
            device.fetchData(AFActivityManager.getInstance().getActivity());
        } catch (Exception e) {
            AFGlobal.onExceptionCaught(new AFException(e));
        }

        AFRequestManager.getInstance().requestSession();
    }

    /**
     * Uses location type 1; what that value selects is decided inside AFRequestManager.
     */
    public void load() {
        load(1);
    }

    /**
     * Same key check and device refresh as startSession, then passes the location type on to the
     * request manager's load.
     */
    public void load(int showViewLocationType) {
        String apiKey = AFConfig.getApiKey();
        if (apiKey == null || apiKey.length() == 0) {
            AFLogger.e_ex(new AFException(AFExceptionCode.NO_APIKEY).getMessage());
            AFGlobal.onExceptionCaught(new AFException(AFExceptionCode.NO_APIKEY));
            return;
        }

        DeviceInfo device = DeviceInfo.sharedDevcie();
        try {
            device.fetchData(AFActivityManager.getInstance().getActivity());
        } catch (Exception e) {
            AFGlobal.onExceptionCaught(new AFException(e));
        }

        AFRequestManager.getInstance().load(showViewLocationType);
    }

    public void show() {
        show(null);
    }

    /**
     * All four show overloads end in AFViewManager.show with a fixed true flag; the listener may
     * be null.
     */
    public void show(AFShowListener listener) {
        AFViewManager.getInstance().show(true, listener);
    }

    public void show(int showViewLocationType) {
        show(showViewLocationType, null);
    }

    public void show(int showViewLocationType, AFShowListener listener) {
        AFViewManager.getInstance().show(showViewLocationType, true, listener);
    }

    public void closeDefaultView() {
        AFViewManager.getInstance().closeDefaultView(true);
    }

    public void cancel() {
        AFRequestManager.getInstance().cancelAllRequests();
    }

    /**
     * Clears the image cache table first, then the request manager's cache; both are shared
     * singletons, so the effect is process-wide.
     */
    public void clearCache() {
        AFImageCacheTable.getInstance().clear();
        AFRequestManager.getInstance().clearCache();
    }

    /**
     * Fetches device data only while no unique id is held, so later calls reuse the first id. If
     * fetchData fails, the listener is told and the returned id may still be null.
     */
    public String getTestDeviceId() {
        DeviceInfo device = DeviceInfo.sharedDevcie();
        if (device.uniqueId == null) {
            try {
                device.fetchData(AFActivityManager.getInstance().getActivity());
            } catch (Exception e) {
                AFGlobal.onExceptionCaught(new AFException(e));
            }
        }

        return device.uniqueId;
    }

    /**
     * The flag is passed straight through as the visibility of the device id in the view manager.
     */
    public void setPrintTestDeviceId(boolean redraw) {
        AFViewManager.getInstance().setDeviceIdVisible(redraw);
    }

    public static boolean isFrescaNotification(Intent intent) {
        return AFPushManager.isFrescaNotification(intent);
    }

    public static Notification generateNotification(Context context, Intent intent, Class<?> targetClass, String contentText, int icon, long when) {
        return AFPushManager.generateNotification(context, intent, targetClass, contentText, icon, when);
    }

    public static void showNotification(Context context, Intent intent, Class<?> targetClass, String contentText, int icon, long when) {
        AFPushManager.showNotification(context, intent, targetClass, contentText, icon, when);
    }

    /**
     * Same effect as setPushRegistrationId.
     */
    public static void handlePushRegistration(String registrationId) {
        setPushRegistrationId(registrationId);
    }

    public int getDefaultViewVisibility() {
        return AFViewManager.getInstance().getDefaultViewVisibility();
    }

    public static void setLoadListener(AFLoadListener listener) {
        AFGlobal.setLoadListener(listener);
    }

    public static boolean isUserClickedDefaultView(){
        return AFViewManager.getInstance().isUserClickedDefaultView();
    }

    /**
     * Defaults to a check that was not requested by the user.
     */
    public void checkRewardItems(){
        checkRewardItems(false);
    }

    /**
     * The context comes from AFActivityManager rather than the registered activity itself.
     */
    public void checkRewardItems(boolean isRequestByUser){
        AFRewardManager.checkRewardItems(AFActivityManager.getInstance().getApplicationContext(), isRequestByUser);
    }

    public List<AFRewardItem> getAvailableRewardItems(){
        return AFRewardManager.getAvailableRewardItems(AFActivityManager.getInstance().getApplicationContext());
    }

    public String getReferrer(){
        return AFRefererReciever.getReferrer(AFActivityManager.getInstance().getApplicationContext());
    }

    public void setReferrer(String referrer){
        AFRefererReciever.setReferrer(AFActivityManager.getInstance().getApplicationContext(), referrer);
    }

    /**
     * Instance form of the deprecated static setCustomParameter; both reach the same AFConfig
     * call, so saving and cache clearing behave identically.
     */
    public void setCustomParameterValue(int index, long value) {
        AFConfig.setCustomParameter(index, value);
    }

    public long getCustomParameterValue(int index) {
        return AFConfig.getCustomParameter(index);
    }

    /**
     * Stored as 1 for true and 0 for false.
     */
    public void setCustomParameterValue(int index, boolean value) {
        AFConfig.setCustomParameter(index, value);
    }

    /**
     * Any non-zero stored value reads as true, so 7 gives true; an index never set reads as 0 and
     * gives false.
     */
    public boolean getCustomParameterBooleanValue(int index){
        return (AFConfig.getCustomParameter(index) != 0);
    }

    public void setNumberOfInAppPurchases(int count){
        AFConfig.setInAppPurchaseCount(count);
    }

    public int getNumberOfInAppPurchases(){
        return AFConfig.getInAppPurchaseCount();
    }

    /**
     * With a null context AFConfig still clears memory and the logic cache but skips writing
     * storage.
     */
    public void resetCustomParameterValues(){
        AFConfig.resetCustomParameters(AFActivityManager.getInstance().getApplicationContext());
    }

    public void resetNumberOfInAppPurchases(){
        AFConfig.resetInAppPurchaseCount(AFActivityManager.getInstance().getApplicationContext());
    }
}
