/*
 * Reads the push payload extras from an incoming intent and turns them into a system notification.
 * Tapping the notification opens VeldeTixPushActivity, carrying the click URL, the push token and
 * a caller-chosen target class. isFrescaNotification decides whether an intent is such a push only
 * by whether the token extra is present. showNotification posts what generateNotification builds,
 * and generateNotification tries Notification.Builder first, falling back to the older constructor
 * if an Error is thrown. The push token and registration id live on one lazily created shared
 * instance, which every static getter and setter reaches through getInstance.
 */
package com.veldetix.sdk.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.veldetix.ads.VeldeTixPushActivity;
import com.veldetix.sdk.util.AFUtility;

/**
 * PushManager Class
 * 
 */
public class AFPushManager {

    /**
     * Extra keys shared by the incoming push intent and the intent built for VeldeTixPushActivity.
     * The target class key is only written on the outgoing intent.
     */
    public static final String PUSH_MESSAGE_BUNDLE_KEY = "ad_fresca_message";
    public static final String PUSH_CLICK_URL_BUNDLE_KEY = "ad_fresca_click_url";
    public static final String PUSH_TOKEN_BUNDLE_KEY = "ad_fresca_push_token";
    public static final String PUSH_TARGET_CLASS_BUNDLE_KEY = "ad_fresca_target_class";
    
    

    /**
     * Created on the first getInstance call, and kept afterwards for the token and registration id
     * accessors.
     */
    private static AFPushManager instance = null;
    
    private String pushToken = null;
    /**
     * Starts as the four-character string "null", not a Java null, and setPushRegistrationId
     * writes that same string for null or empty input, so getPushRegistrationId never returns a
     * Java null.
     */
    private String pushRegistrationId = "null";

    public static boolean isFrescaNotification(Intent intent) {
        // Only the token extra is checked, so an intent with a token but no message or click URL
        // still counts, and one with a message but no token does not.
        if (AFUtility.getStringFromBundle(intent, PUSH_TOKEN_BUNDLE_KEY) == null) {
            return false;
        } else {
            return true;
        }
    }
    
    public static void showNotification(Context context, Intent intent, Class<?> targetClass, String title, int smallIcon, long when) {

        Notification notification = generateNotification(context, intent, targetClass, title, smallIcon, when);
        
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 0 with no tag makes each new push replace the notification posted by the
        // previous call instead of adding another entry.
        notificationManager.notify(0, notification);
    }

    @SuppressWarnings("deprecation")
    public static Notification generateNotification(Context context, Intent intent, Class<?> targetClass, String title, int smallIcon, long when) {

        // Any of these three extras may be absent, and the resulting nulls are copied into the
        // outgoing intent and notification text as they are.
        String pushMessage = AFUtility.getStringFromBundle(intent, PUSH_MESSAGE_BUNDLE_KEY);
        String clickUrl = AFUtility.getStringFromBundle(intent,PUSH_CLICK_URL_BUNDLE_KEY);
        String pushToken = AFUtility.getStringFromBundle(intent, PUSH_TOKEN_BUNDLE_KEY);

        Intent notificationIntent = new Intent(context, VeldeTixPushActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an VeldeTixPushActivity already running in the task
        // instead of stacking a new one.
        notificationIntent.setFlags(
                  Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        notificationIntent.putExtra(PUSH_CLICK_URL_BUNDLE_KEY, clickUrl);
        // The Class object goes in through the Serializable overload of putExtra, so the receiving
        // activity reads it back as a Serializable.
        notificationIntent.putExtra(PUSH_TARGET_CLASS_BUNDLE_KEY, targetClass);
        notificationIntent.putExtra(PUSH_TOKEN_BUNDLE_KEY, pushToken);
        
        // Extras are not part of PendingIntent matching. FLAG_UPDATE_CURRENT replaces the extras
        // of an existing matching pending intent with those of this push.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        
        Notification notification = null;
        
        try {
            // If Notification.Builder cannot be loaded or linked on the running platform, the
            // failure is an Error such as NoClassDefFoundError rather than an Exception, which is
            // why the catch below takes Error.
            @SuppressWarnings("deprecation")
            Notification.Builder builder =
                new Notification.Builder(context)
                    .setContentTitle(title)
                    .setContentText(pushMessage)
                    .setTicker(pushMessage)
                    .setContentIntent(contentIntent)
                    .setWhen(when)
                    .setSmallIcon(smallIcon)
                    .setAutoCancel(true);
            notification = builder.build();
        } catch (Error e) {
            // The fallback uses the deprecated constructor and setLatestEventInfo, and ORs in
            // FLAG_AUTO_CANCEL so a tap dismisses it just as setAutoCancel(true) does in the
            // builder path.
            notification = new Notification(smallIcon, pushMessage, when);
            notification.setLatestEventInfo(context, title, pushMessage, contentIntent);
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
        }
        
        return notification;
    }

    public static AFPushManager getInstance() {
        if (instance == null) {
            instance = new AFPushManager();
        }

        return instance;
    }

    public static void setPushToken(String token) {
        AFPushManager manager = getInstance();
        // Stored as given, including null, which getPushToken then returns.
        manager.pushToken = token;
    }

    public static String getPushToken() {
        AFPushManager manager = getInstance();
        return manager.pushToken;
    }

    public static void setPushRegistrationId(String registrationId) {
        AFPushManager manager = getInstance();
        // For example, "" is stored as "null", while a non-empty id such as "abc" is stored
        // unchanged.
        if (registrationId == null || registrationId.length() == 0) {
            registrationId = "null";
        }
        manager.pushRegistrationId = registrationId;
    }

    public static String getPushRegistrationId() {
        AFPushManager manager = getInstance();
        return manager.pushRegistrationId;
    }
}
