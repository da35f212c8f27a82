/*
 * Posts the API key, device info and any values added through put as one JSON body to the given
 * server address plus this packet's path, using the timeout for both connect and read; a non-200
 * code or an IOException marks an error, and the handler is told unless the packet was cancelled.
 * getAdInfo parses the kept answer once into a web-view ad.
 */
package com.veldetix.sdk.packet;

import com.google.gson.Gson;
import com.veldetix.ads.AdInfo;
import com.veldetix.ads.DeviceInfo;
import com.veldetix.sdk.etc.AFConfig;
import com.veldetix.sdk.etc.AFGlobal;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * Stand-in for the push-ad SDK's HTTP packet (outside code): posts the API key, the device info and
 * its own values as JSON to one path of the ad server and keeps the answer.
 */
public class AFHttpPacket {
    private final String path;
    private final Map<String, Object> params = new HashMap<String, Object>();
    private AFHttpPacketHandler handler;
    private long timeout = AFGlobal.DEFAULT_PACKET_TIMEOUT;
    volatile boolean initiated;
    private volatile boolean canceled, error;
    private long processTime;
    private String response;
    private AdInfo adInfo;

    public AFHttpPacket(String path) {
        this.path = path;
        params.put("api_key", AFConfig.getApiKey());
        params.put("device", DeviceInfo.sharedDevcie());
    }

    public AFHttpPacket put(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public void setHttpPacketHandler(AFHttpPacketHandler handler) {
        this.handler = handler;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public boolean isInitiated() {
        return initiated;
    }

    public void cancel() {
        canceled = true;
    }

    boolean isCanceled() {
        return canceled;
    }

    public boolean isError() {
        return error;
    }

    public long getProcessTime() {
        return processTime;
    }

    /** The ad from the server's answer: {"id", "accessToken", "htmlCode", "clickUrl"}, shown as a web view. */
    public AdInfo getAdInfo() {
        if (adInfo == null && response != null) {
            try {
                JSONObject json = new JSONObject(response);
                AdInfo info = new AdInfo();
                info.impression.id = json.optString("id", null);
                info.impression.accessToken = json.optString("accessToken", null);
                info.impression.htmlCode = json.optString("htmlCode", null);
                info.impression.clickUrl = json.optString("clickUrl", null);
                info.viewData.viewType = AFGlobal.DEFAULT_VIEW_TYPE.WEB;
                adInfo = info;
            } catch (JSONException e) {
                error = true;
            }
        }
        return adInfo;
    }

    void process(String serverUrl) {
        long begin = System.currentTimeMillis();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl + path).openConnection();
            connection.setConnectTimeout((int) timeout);
            connection.setReadTimeout((int) timeout);
            connection.setRequestProperty("User-Agent", AFGlobal.USER_AGENT);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            connection.setDoOutput(true);
            OutputStream out = connection.getOutputStream();
            out.write(new Gson().toJson(params).getBytes("UTF-8"));
            out.close();
            error = connection.getResponseCode() != HttpURLConnection.HTTP_OK;
            if (!error) {
                response = new String(connection.getInputStream().readAllBytes(), "UTF-8");
            }
            connection.disconnect();
        } catch (IOException e) {
            error = true;
        }
        processTime = System.currentTimeMillis() - begin;
        AFHttpPacketHandler h = handler;
        if (!canceled && h != null) {
            h.onPacketFinished(this);
        }
    }
}
