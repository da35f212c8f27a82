/*
 * Posts this device's push token to a register endpoint and withdraws it through an unregister
 * endpoint, choosing test or live addresses by ConfigKeys.isTestServer. Both calls fill a form map
 * with url-encoded values: ids from DeviceInfo2, the device id and MAC address passed through
 * ByteEncoder first, and codes from ConfigKeys. Registration makes up to two attempts and records
 * success through GcmManager.setRegistered(true). Unregistration posts once and records
 * setRegistered(false) on any non-null reply. Both block the calling thread during the network
 * call and any retry sleep.
 */
package com.rentevo.lib.gcm;

import android.content.Context;
import android.util.Log;

import com.rentevo.lib.checker.ByteEncoder;
import com.rentevo.lib.config.ConfigKeys;
import com.rentevo.lib.device.DeviceInfo2;
import com.rentevo.lib.device.NetUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Sends GCM registration ids to the push server.
 */
public final class GcmRegistrar
{
    /**
     * Number of attempts to send the registration id to the push server.
     */
	private static final int MAX_ATTEMPTS = 2;

	/** Base sleep time between attempts. */
	private static final int BACKOFF_BASE_MS = 2000;

    /**
     * Randon number generator
     */
    private static final Random random = new Random();

 	private static final String PUSH_REGISTER_URL = "https://push.example/api/c_register.php?encoding=form";
 	/**
 	 * Only the live addresses pass through atPushServer; the test addresses are used exactly as
 	 * written.
 	 */
 	private static final String PUSH_REGISTER_TEST_URL = "https://push-test.example/api/c_register.php?encoding=form";	// 테스트 서버용 URL

 	private static final String PUSH_UNREGISTER_URL = "https://push.example/api/c_unregister.php?encoding=form";
 	private static final String PUSH_UNREGISTER_TEST_URL = "https://push-test.example/api/c_unregister.php?encoding=form";	// 테스트 서버용 URL

 	private static final String TYPE_KEY = "type";

 	private static final String BLANK_ONE = "";
 	private static final String GCM_TYPE = "gcm";

 	private static final String UUID_KEY = "uuid";
 	private static final String DEVICE_ID_KEY = "device_id";

 	private static final String BLANK_TWO = "";
 	private static final String SALE_CODE_KEY = "sale_code";
 	private static final String MAC_ADDRESS_KEY = "mac_address";
 	private static final String DEVICE_MODEL_KEY = "device_model";
 	private static final String OS_VERSION_KEY = "os_version";
 	private static final String APP_VERSION_KEY = "app_version";

 	private static final String BLANK_THREE = "";
 	private static final String LOCALE_KEY = "locale";
 	private static final String CARRIER_KEY = "carrier";					/// 어떤 마켓인지 구별 Key
 	private static final String TIMEZONE_KEY = "timezone";
 	private static final String DEVICE_TOKEN_KEY = "device_token";

    /**
     * Passed to NetUtils.post, and used with ':GCM' appended as the tag of the interrupted-retry
     * log.
     */
    private static String LOG_TAG = "";

    /**
     * Send registration Id to the push server.
     *
     * @param context application's context.
     * @param regId registration id
     * @return true if the server accepted the registration.
     */
    public static boolean sendRegistration(Context context, String regId)
    {
    	DeviceInfo2.log("");
    	DeviceInfo2.log("|GCM sendGcmRegistrationId (regId = " + regId + ")");

   		DeviceInfo2.log("|GCM Sending Registratin ID to Server");
   		DeviceInfo2.log("");

		// Chosen once before the form is built, so every retry posts to the same address.
		String serverUrl = null;

        if (ConfigKeys.isTestServer() == true)
        {
        	serverUrl = PUSH_REGISTER_TEST_URL;
        }
        else
        {
        	serverUrl = atPushServer(PUSH_REGISTER_URL);
        }

        // Every value is url-encoded before it goes into the map; the HashMap keeps no field
        // order.
        Map<String, String> params = new HashMap<String, String>();

        if (ConfigKeys.getMode() == ConfigKeys.MODE_TEST)
        {
        	params.put(TYPE_KEY, NetUtils.urlEncode(BLANK_ONE));
        }
        else
        {
        	params.put(TYPE_KEY, NetUtils.urlEncode(BLANK_ONE));
        }

        params.put(UUID_KEY, NetUtils.urlEncode(DeviceInfo2.getAndroidId(context)));

        // The device id is run through ByteEncoder before url-encoding; a null from DeviceInfo2
        // makes encode throw NullPointerException outside the try, so no attempt is made.
        params.put(DEVICE_ID_KEY, NetUtils.urlEncode(encode(DeviceInfo2.getDeviceId2(context))));

        params.put(MAC_ADDRESS_KEY, NetUtils.urlEncode(encode(DeviceInfo2.getMacAddress4(context))));

        // String concatenation turns the game code, sale code and market into text before
        // encoding.
        params.put(BLANK_TWO, NetUtils.urlEncode(""+ConfigKeys.getGameCode()));
        params.put(SALE_CODE_KEY, NetUtils.urlEncode(""+ConfigKeys.getSaleCode()));
        params.put(DEVICE_MODEL_KEY, NetUtils.urlEncode(DeviceInfo2.getDeviceModel()));
        params.put(OS_VERSION_KEY, NetUtils.urlEncode(DeviceInfo2.getSdkVersion()));

        params.put(APP_VERSION_KEY, NetUtils.urlEncode(ConfigKeys.getAppVersion()));

        params.put(LOCALE_KEY, NetUtils.urlEncode(DeviceInfo2.getLocaleName()));

        params.put(CARRIER_KEY, NetUtils.urlEncode(""+ConfigKeys.getMarket()));

        params.put(TIMEZONE_KEY, NetUtils.urlEncode(DeviceInfo2.getTimeZoneName()));

        params.put(DEVICE_TOKEN_KEY, NetUtils.urlEncode(regId));

        // Backoff starts at 2000 ms plus a random 0 to 999 ms, so a draw of 437 gives a first
        // sleep of 2437 ms; with two attempts at most one sleep happens.
        long backoff = BACKOFF_BASE_MS + random.nextInt(1000);

        for (int i = 1; i <= MAX_ATTEMPTS; i++) {

            DeviceInfo2.log("");
            DeviceInfo2.log("|GCM Sending Registratin ID to Server Attempt #" + i + " to register");
            DeviceInfo2.log("");

            try {
                String response = NetUtils.post(serverUrl, params, LOG_TAG);

                // The server answers "0" on success.
                if(response!=null && response.equals("0")){
                	// The registered flag is set only after the server has confirmed with '0'.
                	GcmManager.setRegistered(context, true);

                	DeviceInfo2.log("");
                	DeviceInfo2.log("|GCM Sending Registratin ID to Server COMPLETED ");
                	DeviceInfo2.log("");

                    return true;
                }

                DeviceInfo2.log("");
                DeviceInfo2.log("|GCM Sending Registratin ID to Server FAILED ");
                DeviceInfo2.log("");

            } catch (Exception e) {

            	DeviceInfo2.log("");
            	DeviceInfo2.log("|GCM Sending Registratin ID to Server Failed to register on attempt " + i);
            	DeviceInfo2.log("");

                e.printStackTrace();

                // On the final attempt there is no sleep; the loop ends and false is returned.
                if (i == MAX_ATTEMPTS) {
                    break;
                }

                try {
                	DeviceInfo2.log("");
               		DeviceInfo2.log("|GCM Sending Registratin ID to Server Sleeping for " + backoff + " ms before retry");
               		DeviceInfo2.log("");

                    Thread.sleep(backoff);
                } catch (InterruptedException e1) {
                	Log.d(LOG_TAG + ":" + "GCM", "Thread interrupted: abort remaining retries!");
                    // Catching InterruptedException clears the thread's interrupt flag, so it is
                    // set again for callers higher up, and the remaining tries are dropped with
                    // false.
                    Thread.currentThread().interrupt();

                    return false;
                }

                // increase backoff exponentially
                backoff *= 2;
            }
        }

    	DeviceInfo2.log("");
    	DeviceInfo2.log("|GCM Sending Registratin ID to Server FAILED ");
    	DeviceInfo2.log("");

        // Reached once every attempt has either thrown or returned something other than '0'.
        return false;
    }

    /**
     * Send an unregistration Id to the push server.
     *
     * @param context application's context.
     * @param regId registration id
     */
    public static void sendUnregistration(Context context, String regId)
    {
    	DeviceInfo2.log("");
    	DeviceInfo2.log("|GCM sendGcmUnregistration (regId = " + regId + ")");
    	DeviceInfo2.log("");

        // Same address choice as registration, using the unregister endpoints.
        String serverUrl = null;

        if (ConfigKeys.isTestServer() == true)
        {
        	serverUrl = PUSH_UNREGISTER_TEST_URL;
        }
        else
        {
        	serverUrl = atPushServer(PUSH_UNREGISTER_URL);
        }

        // A smaller form than registration: ids, game and sale codes and app version, with no MAC
        // address, device details or token field.
        Map<String, String> params = new HashMap<String, String>();

        if (ConfigKeys.getMode() == ConfigKeys.MODE_TEST)
        {
        	params.put(TYPE_KEY, NetUtils.urlEncode(BLANK_ONE));
        }
        else
        {
        	params.put(TYPE_KEY, NetUtils.urlEncode(BLANK_ONE));
        }

        params.put(UUID_KEY, NetUtils.urlEncode(DeviceInfo2.getAndroidId(context)));

        params.put(DEVICE_ID_KEY, NetUtils.urlEncode(encode(DeviceInfo2.getDeviceId2(context))));

        params.put(BLANK_TWO, NetUtils.urlEncode(""+ConfigKeys.getGameCode()));
        params.put(SALE_CODE_KEY, NetUtils.urlEncode(""+ConfigKeys.getSaleCode()));

        params.put(APP_VERSION_KEY, NetUtils.urlEncode(ConfigKeys.getAppVersion()));

        try {
            // One attempt only, with no retry or backoff.
            String response = NetUtils.post(serverUrl, params, LOG_TAG);

            // Any non-null reply counts as success, unlike the exact '0' that registration needs;
            // success clears the registered flag.
            if(response!=null){

            	GcmManager.setRegistered(context, false);

            	DeviceInfo2.log("");
            	DeviceInfo2.log("|GCM Sending Unregistratin ID to Server COMPLETED ");
            	DeviceInfo2.log("");
            } else {
            	DeviceInfo2.log("");
            	DeviceInfo2.log("|GCM Sending Unregistratin ID to Server FAILED ");
            	DeviceInfo2.log("|GCM Server will get a NotRegistered error message and should unregister the device. ");
            	DeviceInfo2.log("");
            }
        } catch (Exception e) {
        	DeviceInfo2.log("");
        	DeviceInfo2.log("|GCM  Sending Unregistratin ID to Server FAILED ");
        	DeviceInfo2.log("|GCM Server will get a NotRegistered error message and should unregister the device. ");
        	DeviceInfo2.log("");
        }
    }

    // The push server's address is a setting (rentevo.push.url), https://push.example/ by default.
    private static String atPushServer(String url) {
        // String.replace swaps each occurrence of the live prefix for the property value; when the
        // property is unset the default equals the prefix and the URL comes back unchanged. A
        // value without a trailing slash runs the host straight into the path.
        return url.replace("https://push.example/", System.getProperty("rentevo.push.url", "https://push.example/"));
    }

    // Encodes device_id or mac_address.
    private static String encode(String str){
		// getBytes uses the platform's default charset, and a null argument throws
		// NullPointerException.
		return(ByteEncoder.encode(str.getBytes()));
	}
}
