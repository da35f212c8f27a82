/*
 * Static holder for device and app details that other code fills in before a server request;
 * buildRequest turns them into the JSON body for one of four commands. Every request carries the
 * command name and a fixed protocol version, plus one array holding a single object whose keys
 * depend on the command. Because all fields are static, every request in the process reads the
 * same values. saveToBundle and loadFromBundle copy the same fields to and from an Android Bundle,
 * using their own key names.
 */
package com.rentevo.nexus2.cpi;

import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the device and app information sent to the connect server.
 */
public final class ConnectInfo {
    public static String uuid;
    
    public static String mdn;
    
    public static String udid;
    
    public static String macAddress;
    
    public static String carrier;
    
    public static String platform;
    
    public static String model;
    
    public static String locale;
    
    public static String gmt;
    
    public static String startTime;
    
    public static String playTime;
    
    public static String appKey;
    
    public static String saleCode;
    
    public static String gid;
    
    public static String marketCode;
    
    public static String appVersion;
    
    public static String packageName;
    
    public static String installTime;
    
    /**
     * Set by CpiRequestTask from the connect response: true only when its first character is "1".
     */
    public static boolean connected;
    
    /**
     * Command names are compared exactly in buildRequest, so callers must pass these same strings
     * or no payload array is added.
     */
    private static String connectCommand = "CPI_CONNECT_INFO";
    
    private static String offerCommand = "CPI_REQEST_OFFER";
    
    private static String giftRequestCommand = "CPI_REQUEST_GIFT";
    
    private static String giftResultCommand = "CPI_RESULT_GIFT";
    
    private static int status;
    
    /**
     * Build Http MessageInformation.
     */
    public static JSONObject buildRequest(String command) {
        JSONObject request = new JSONObject();
        
        try {
            request.put("command", command);
            request.put("connect_version", "1.0.9");
            
            // An unknown command is not rejected; the request then carries only command and
            // connect_version.
            if (command.equals(connectCommand)) {
                request.put("connect", connectInfoArray()); // ConnectInfo Array
            } else if (command.equals(offerCommand)) {
                request.put("offer", offerArray());
            } else if (command.equals(giftRequestCommand)) {
                request.put("gift_request", giftRequestArray());
            } else if (command.equals(giftResultCommand)) {
                request.put("gift_result", giftResultArray());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return request;
    }
    
    private static JSONArray connectInfoArray() {
        // If a put throws, connect.put(obj) is skipped and the array comes back without the
        // object.
        JSONArray connect = null;
        
        try {
            JSONObject obj = null;
            obj = new JSONObject();
            connect = new JSONArray();
            
            // Fields still null are left out of the object, because org.json's put removes a key
            // whose value is null.
            obj.put("uuid", uuid);
            obj.put("mdn", mdn);
            obj.put("udid", udid);
            obj.put("macadd", macAddress);
            obj.put("carrier", carrier);
            // The platform field is sent under the os_version key.
            obj.put("os_version", platform);
            obj.put("start_time", startTime);
            obj.put("play_time", playTime);
            obj.put("locale", locale);
            obj.put("gmt", gmt);
            obj.put("model", model);
            obj.put("package", packageName);
            obj.put("app_key", appKey);
            obj.put("gid", gid);
            obj.put("sale_code", saleCode);
            obj.put("market_code", marketCode);
            obj.put("app_version", appVersion);
            obj.put("install_time", installTime);
            
            connect.put(obj);
        } catch (JSONException e) {
            System.out.println("+-------------------------------");
            System.out.println("|makeJson Exception\t ");
            System.out.println("+-------------------------------");
            e.printStackTrace();
        }
        
        return connect;
    }
    
    /**
     * Offer and gift-request payloads carry only the identity fields and app_key.
     */
    private static JSONArray offerArray() {
        JSONArray offer = null;
        
        try {
            JSONObject obj = null;
            obj = new JSONObject();
            offer = new JSONArray();
            
            obj.put("uuid", uuid);
            obj.put("mdn", mdn);
            obj.put("udid", udid);
            obj.put("macadd", macAddress);
            obj.put("carrier", carrier);
            obj.put("app_key", appKey);
            offer.put(obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return offer;
    }
    
    private static JSONArray giftRequestArray() {
        JSONArray giftRequest = null;
        
        try {
            JSONObject obj = null;
            obj = new JSONObject();
            giftRequest = new JSONArray();
            
            obj.put("uuid", uuid);
            obj.put("mdn", mdn);
            obj.put("udid", udid);
            obj.put("macadd", macAddress);
            obj.put("carrier", carrier);
            obj.put("app_key", appKey);
            
            giftRequest.put(obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return giftRequest;
    }
    
    /**
     * The gift-result payload holds only uuid.
     */
    private static JSONArray giftResultArray() {
        JSONArray giftRequest = null;
        
        try {
            JSONObject obj = null;
            obj = new JSONObject();
            giftRequest = new JSONArray();
            
            obj.put("uuid", uuid);
            giftRequest.put(obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return giftRequest;
    }
    
    private static void clearFields() {
        uuid = null;
        mdn = null;
        udid = null;
        macAddress = null;
        carrier = null;
        platform = null;
        locale = null;
        gmt = null;
        startTime = null;
        playTime = null;
        appKey = null;
        gid = null;
        saleCode = null;
        marketCode = null;
        appVersion = null;
        installTime = null;
    }
    
    static Bundle bundle;
    
    /**
     * A fresh bundle is made on each call, and the old one is cleared first, so a reference taken
     * earlier from getBundle is emptied.
     */
    public static void saveToBundle() {
        if (bundle != null) {
            bundle.clear();
            bundle = null;
        }
        
        bundle = new Bundle();
        
        bundle.putString("uuid", uuid);
        bundle.putString("mdn", mdn);
        bundle.putString("udid", udid);
        // The bundle keys differ from the JSON keys (macAdd, carriorCode), and loadFromBundle must
        // read exactly these spellings.
        bundle.putString("macAdd", macAddress);
        bundle.putString("carriorCode", carrier);
        bundle.putString("platform", platform);
        bundle.putString("model", model);
        bundle.putString("locale", locale);
        bundle.putString("gmt", gmt);
        bundle.putString("startTime", startTime);
        bundle.putString("playTime", playTime);
        bundle.putString("appKey", appKey);
        bundle.putString("gid", gid);
        bundle.putString("saleCode", saleCode);
        bundle.putString("marketCode", marketCode);
        bundle.putString("appVersion", appVersion);
        bundle.putString("packageName", packageName);
        bundle.putString("installTime", installTime);
    }
    
    /**
     * Returns null until saveToBundle has run.
     */
    public static Bundle getBundle() {
        return bundle;
    }
    
    /**
     * The parameter shadows the static bundle field, so this reads only the passed bundle. A null
     * bundle leaves every field unchanged. A missing key sets its field to null, since getString
     * returns null.
     */
    public static void loadFromBundle(Bundle bundle) {
        if (bundle != null) {
            try {
                uuid = bundle.getString("uuid");
                mdn = bundle.getString("mdn");
                udid = bundle.getString("udid");
                macAddress = bundle.getString("macAdd");
                carrier = bundle.getString("carriorCode");
                platform = bundle.getString("platform");
                model = bundle.getString("model");
                locale = bundle.getString("locale");
                gmt = bundle.getString("gmt");
                startTime = bundle.getString("startTime");
                playTime = bundle.getString("playTime");
                appKey = bundle.getString("appKey");
                gid = bundle.getString("gid");
                saleCode = bundle.getString("saleCode");
                marketCode = bundle.getString("marketCode");
                appVersion = bundle.getString("appVersion");
                packageName = bundle.getString("packageName");
                installTime = bundle.getString("installTime");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
