/*
 * Runs one server command on a background thread and reports the outcome to an optional
 * GiftCallback on the UI thread. execute takes the command name first and, for CPI_RESULT_GIFT, a
 * JSON string second. postRequest takes the body from ConnectInfo, URL-encodes it and encrypts it
 * with AesHexCipher. It sends the result as a GET query along with the two key strings and returns
 * the response text, or null on any failure. The connect command updates ConnectInfo.connected and
 * GiftManager's saved flag and duration. The gift request returns decrypted JSON, which
 * notifyResult passes to the listener.
 */
package com.rentevo.nexus2.cpi;

import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.StringTokenizer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Connect server request AsyncTask.
 */
public final class CpiRequestTask extends AsyncTask<String, Void, String> {
    /**
     * Path suffixes added to the server base URL; each ends in put= so the encrypted hex follows
     * it directly.
     */
    private final static String connectUrl = "gv_connect?put=";
    
    private static String offerUrl = "gv_offerwall?put=";
    
    private static String giftRequestUrl = "gv_request_gift?put=";
    
    private static String confirmUrl = "gv_confirm?put=";
    
    /**
     * Null when the no-argument constructor is used, in which case notifyResult reports nothing.
     */
    private GiftCallback listener;
    
    public CpiRequestTask() {
        super();
    }
    
    public CpiRequestTask(GiftCallback callback) {
        super();
        
        listener = callback;
    }
    
    @Override
    protected final String doInBackground(String... strings) {
        return runCommand(strings);
    }
    
    @Override
    protected final void onPostExecute(String result) {
        notifyResult(result);
    }
    
    private static String runCommand(String... command) {
        // Commands other than the three handled here fall through and return END.
        if (command[0].equals("CPI_CONNECT_INFO")) {
            JSONObject connectInfo = ConnectInfo.buildRequest("CPI_CONNECT_INFO");
            String response = postRequest(connectUrl, connectInfo);
            
            if (response == null)
                return "FAILE";
            
            int division = 0;
            String connectResult = "FAILE";
            
            // response is "<flag>?<duration>"
            try {
                // Example: for "1?30", division is 1 (substring(0,1) always has length 1),
                // connectResult is "30", the flag "1" sets connected to true, and 30 is saved as
                // the duration. A response shorter than two characters throws in substring and
                // returns FAILE.
                division = response.substring(0, 1).toString().length();
                connectResult = response.substring(2, response.length());
            } catch (Exception e) {
                return connectResult;
            }
            
            if (response.substring(0, division).toString().equals("1")) {
                ConnectInfo.connected = true;
            } else {
                ConnectInfo.connected = false;
            }
            
            try {
                int duration = Integer.parseInt(connectResult);
                GiftManager.saveEnableAndDuration(ConnectInfo.connected, duration);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                GiftManager.saveEnableAndDuration(ConnectInfo.connected, 0);
            }
            
        } else {
            if (command[0].equals("CPI_REQUEST_GIFT")) {
                // Returns requestGift's decrypted JSON, or null, unchanged.
                return requestGift();
            } else if (command[0].equals("CPI_RESULT_GIFT")) {
                try {
                    // The confirmation is posted only while GiftManager's state is 0; otherwise
                    // END is returned and no request is sent.
                    if (GiftManager.getState() == 0) {
                        if (postRequest(confirmUrl, new JSONObject(command[1])) == null)
                            return "CONFIRM_ERROR";
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    return "CONFIRM_ERROR";
                }
            }
            
        }
        
        return "END";
    }
    
    /**
     * Null, or text that is not JSON such as FAILE or CONFIRM_ERROR, ends in onGiftClosed; strings
     * ending in END produce no callback.
     */
    private void notifyResult(String result) {
        if (result != null) {
            if (listener != null) {
                if (!result.endsWith("END")) {
                    try {
                        listener.onGiftResult(new JSONObject(result));
                    } catch (JSONException e) {
                        listener.onGiftClosed();
                        e.printStackTrace();
                    }
                } else {
                    if (result.endsWith("CONFIRM_ERROR")) {
                        listener.onGiftClosed();
                    }
                }
            }
        } else {
            if (listener != null)
                listener.onGiftClosed();
        }
    }
    
    private static String postRequest(String urlString, JSONObject body) {
        StringBuffer buffer = new StringBuffer();
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        String response = null;
        
        try {
            // URL-encode the JSON body.
            String encodedString = URLEncoder.encode(body.toString(), "UTF-8");
            
            // Create AES KEY.
            String currnetTime = String.valueOf(System.currentTimeMillis());
            
            // The IV key is the MD5 hex of the current time in milliseconds, and the second key is
            // the MD5 hex of ConnectInfo.packageName. Both are also sent in the k parameter as
            // ivKey|cpKey. A null packageName throws here, and the general catch returns null.
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] messageDigest = md.digest(currnetTime.getBytes("UTF-8"));
            String ivKey = AesHexCipher.toHex(messageDigest);
            
            messageDigest = md.digest(ConnectInfo.packageName.getBytes("UTF-8"));
            String cpKey = AesHexCipher.toHex(messageDigest);
            
            AesHexCipher cipher = new AesHexCipher(ivKey, cpKey);
            byte[] encrypted = cipher.encrypt(encodedString);
            
            String encryptedHex = AesHexCipher.toHex(encrypted);
            
            buffer.delete(0, buffer.length());
            // The base URL comes from a system property when it is set, otherwise from the
            // built-in default.
            buffer.append(System.getProperty("rentevo.gift.server", "http://advance-service.vendor.example/")).append(urlString);
            buffer.append(encryptedHex);
            buffer.append("&k=");
            buffer.append(ivKey).append("|").append(cpKey);
            
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        
        try {
            URL url = new URL(buffer.toString());
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            // Uses GET with the whole payload in the query string; nothing is written to the
            // output stream.
            connection.setRequestMethod("GET");
            connection.connect();
            
            // The status code is not checked, but an error status makes getInputStream throw,
            // which returns null.
            connection.getResponseCode();
            inputStream = new BufferedInputStream(connection.getInputStream());
            
            response = null;
            byte[] buf = new byte[3072];
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int n;
            while ((n = inputStream.read(buf)) != -1)
                out.write(buf, 0, n);
            // Bytes are decoded with the platform default charset, and surrounding whitespace is
            // trimmed.
            response = new String(out.toByteArray()).trim();
            inputStream.close();
            
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Closing again in finally covers the exception path; a second close on an already
            // closed stream has no effect.
            if (inputStream != null)
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            if (connection != null)
                connection.disconnect();
        }
        
        return response;
    }
    
    /**
     * Gift Request.
     */
    private static String requestGift() {
        String result = null;
        JSONObject request = ConnectInfo.buildRequest("CPI_REQUEST_GIFT");
        
        String response = postRequest(giftRequestUrl, request);
        
        if (response != null) {
            try {
                // response is "<encrypted>|<ivKey>|<cpKey>"
                StringTokenizer tokenizer = new StringTokenizer(response, "|");
                String encrypted = tokenizer.nextToken();
                String ivKey = tokenizer.nextToken();
                String cpKey = tokenizer.nextToken();
                
                AesHexCipher cipher = new AesHexCipher(ivKey, cpKey);
                // The decrypted bytes are turned into text with the default charset and trimmed
                // before being returned as gift JSON.
                result = new String(cipher.decrypt(encrypted)).trim();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        return result;
    }
}
