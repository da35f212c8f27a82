/*
 * Sends signed HTTP GET and POST requests and returns the response body as a string. Each request
 * carries an OAuth-style Authorization header signed with HMAC-SHA1 over the method, the
 * normalized URL and the name-sorted parameters. When the caller asks, a batch of device and app
 * parameters is first appended to the caller's own list. On the Android main thread the request
 * runs on a GetRequestTask or PostRequestTask, and the caller blocks up to a configured number of
 * seconds while the task hands back its result through the package-private response and error
 * fields. On any other thread HttpClientUtil is called directly, and checked exceptions escape
 * unchanged through rethrow.
 */
package api.request;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;

import app.device.ClientException;
import app.device.CryptoUtil;
import app.device.DeviceFingerprint;
import app.device.HttpClientUtil;
import app.device.HttpStatusException;
import app.device.MaintenanceException;

public final class ApiRequest {
    /**
     * Body written by the background task before it finishes. It is reset to null before each
     * main-thread request and read only after task.get returns.
     */
    String response;
    /**
     * Failure recorded by the background task, since the task cannot throw across threads. It is
     * cleared before each main-thread request and rethrown by the caller afterwards.
     */
    Exception error;

    /**
     * The three timeouts are looked up by name on every call, so a changed setting applies to the
     * next request. The third is in seconds and bounds only the main-thread wait.
     */
    protected final String post(final String url, final List<NameValuePair> params,
                                final boolean sendCommonParams, final boolean authorize) throws IOException, HttpStatusException, MaintenanceException, ClientException {
        return doPost(url, params, sendCommonParams, authorize,
                SettingsLoader.getIntSetting("connectionTimeOut"),
                SettingsLoader.getIntSetting("socketTimeOut"),
                SettingsLoader.getIntSetting("asynctaskAccessNetworkTimeOut"));
    }

    /**
     * Params serve both as the request body and as signing input. When sendCommonParams is set,
     * the list must be non-null and mutable because entries are appended to it in place. The
     * common params always include "akey" here, since useSignature is passed as true.
     */
    private String doPost(final String url,
                          final List<NameValuePair> params,
                          final boolean sendCommonParams,
                          final boolean useAccessToken,
                          final int connectionTimeout,
                          final int socketTimeout,
                          final int taskTimeOut) {
        try {
            if (sendCommonParams) {
                addCommonParams(params, true);
            }

            if (params != null && params.size() > 0) {
                for (NameValuePair param : params) {
                    // Logs every parameter name and value at debug level, including the common
                    // ones just added.
                    SdkLog.logDebug(new StringBuilder(String.valueOf(param.getName())).append("=").append(param.getValue()).toString());
                }
            }

            String resp;
            String postUrl = url;

            // The header is signed over the url and the body params. buildSignatureBase also
            // parses any query in the url, so parameters in either place end up in the signature.
            Header[] headers = new Header[] {
                    new BasicHeader("Authorization",
                                    buildOAuthHeader(url, "POST", params, useAccessToken))
            };

            SdkLog.logDebug("postUrl=" + postUrl);
            // True only on the UI thread. Android forbids network access there, so the request is
            // moved to an AsyncTask and this thread waits for it.
            if (Looper.getMainLooper().equals(Looper.myLooper())) {
                response = null;

                try {
                    error = null;
                    PostRequestTask task = new PostRequestTask(this, connectionTimeout, socketTimeout);
                    task.execute(postUrl, params, headers);
                    // The Future's return value is ignored; the result is taken from the response
                    // field that the task wrote before completing.
                    task.get(taskTimeOut, TimeUnit.SECONDS);
                } catch (TimeoutException e) {
                    // A wait longer than taskTimeOut seconds surfaces as ConnectTimeoutException,
                    // which is an IOException. Execution and interruption failures both become
                    // HttpStatusException.
                    throw new ConnectTimeoutException();
                } catch (ExecutionException e) {
                    throw new HttpStatusException();
                } catch (InterruptedException e) {
                    throw new HttpStatusException();
                }

                // The tasks store only these three exception types, so these checks cover every
                // value error can hold.
                if (error != null) {
                    if (error instanceof IOException) {
                        throw (IOException) error;
                    }
                    if (error instanceof HttpStatusException) {
                        throw (HttpStatusException) error;
                    }
                    if (error instanceof MaintenanceException) {
                        throw (MaintenanceException) error;
                    }
                }

                resp = response;

            } else {
                // Off the main thread the call is synchronous on the calling thread, and its
                // exceptions propagate directly.
                resp = HttpClientUtil.postRequest(postUrl, params, headers, connectionTimeout, socketTimeout);
            }

            return resp;
        } catch (Throwable t) {
            // rethrow lets the checked exceptions leave this method even though it declares none;
            // the public wrappers declare them for their callers.
            throw rethrow(t);
        }
    }

    public final String get(final String url, final List<NameValuePair> params,
                            final boolean sendCommonParams, final boolean useAccessToken) throws IOException, HttpStatusException, MaintenanceException, ClientException {
        return doGet(url, params, sendCommonParams, useAccessToken,
                SettingsLoader.getIntSetting("connectionTimeOut"),
                SettingsLoader.getIntSetting("socketTimeOut"),
                SettingsLoader.getIntSetting("asynctaskAccessNetworkTimeOut"));
    }

    /**
     * Params are encoded into the URL query rather than a body. The signing call therefore
     * receives null params, and the query pairs are recovered by parsing the URL instead of being
     * counted twice.
     */
    protected final String doGet(final String url, final List<NameValuePair> params,
                                 final boolean sendCommonParams, final boolean useAccessToken,
                                 final int connectionTimeout, final int socketTimeout, final int taskTimeOut) {
        try {
            String resp;
            // useSignature is true here, so the common params include "akey" when they are added.
            String getUrl = buildUrl(url, params, sendCommonParams, true);

            Header[] headers = new Header[] {
                    new BasicHeader("Authorization",
                            buildOAuthHeader(getUrl, "GET", null, useAccessToken))
            };

            if (Looper.getMainLooper().equals(Looper.myLooper())) {
                response = null;
                try {
                    error = null;
                    GetRequestTask task = new GetRequestTask(this, connectionTimeout, socketTimeout);
                    task.execute(getUrl, headers);
                    task.get(taskTimeOut, TimeUnit.SECONDS);
                } catch (TimeoutException e) {
                    throw new ConnectTimeoutException();
                } catch (ExecutionException e) {
                    throw new HttpStatusException();
                } catch (InterruptedException e) {
                    throw new HttpStatusException();
                }

                if (error != null) {
                    if (error instanceof IOException) {
                        throw (IOException) error;
                    }
                    if (error instanceof HttpStatusException) {
                        throw (HttpStatusException) error;
                    }
                    if (error instanceof MaintenanceException) {
                        throw (MaintenanceException) error;
                    }
                }

                resp = response;

            } else {
                // Synchronous request on the calling thread, used whenever that thread is not the
                // main looper's.
                resp = HttpClientUtil.getRequest(getUrl, headers, connectionTimeout, socketTimeout);
            }
            return resp;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    protected final String buildUrl(final String url, final List<NameValuePair> params,
                                    final boolean sendCommonParams, final boolean useSignature) throws ClientException {
        if (sendCommonParams) {
            addCommonParams(params, useSignature);
        }

        StringBuffer sb = new StringBuffer(url);

        if (params != null && params.size() > 0) {
            sb.append("?");
            // True only before the first pair, so "&" goes between pairs and never before the
            // first one.
            boolean AddCommonParams = true;
            for (NameValuePair param : params) {
                if (!AddCommonParams) {
                    sb.append("&");
                }
                sb.append(urlEncode(param.getName())).append("=").append(
                        urlEncode(param.getValue()));
                AddCommonParams = false;
            }
        }

        return sb.toString();
    }

    /**
     * Appends device, SIM, network, app and build parameters to params in place. The "maid" value
     * is the Wi-Fi MAC address encrypted with Blowfish, and the code falls back to DES only when
     * Blowfish is unavailable. A test-mode value, an encrypted user identifier and an optional
     * country code follow.
     */
    private void addCommonParams(final List<NameValuePair> params, final boolean useSignature) throws ClientException {
        SdkLog.logDebug(getBuildInfo());

        SdkFactory.getDeviceId();
        String middlewareId;

        try {
            // Any exception while reading the Wi-Fi service or its MAC address lands in the outer
            // catch, which logs it and takes the device id.
            WifiManager wifiMan = (WifiManager) SdkFactory.activity.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInf = wifiMan.getConnectionInfo();
            String macString = wifiInf.getMacAddress();
            middlewareId = macString;

            try{
                // The MAC with ":end0" appended is encrypted under the secret key.
                // NoSuchAlgorithmException alone triggers the DES attempt under the secret prefix.
                // For the other listed crypto failures only a log line is written and no "maid"
                // entry is added.
                middlewareId = CryptoUtil.encryptBlowfish(SdkConfig.getSecretKey(),
                                                                macString + ":end0");
                params.add(new BasicNameValuePair("maid", middlewareId));

            } catch (NoSuchAlgorithmException e) {
                SdkLog.logDebug("ApiRequest", "Blowfish Encryption failed to encrypt parameters. (try to use DES) : " + e.getMessage());
                try{
                    middlewareId = CryptoUtil.encryptDes(SdkConfig.getSecretPrefix(),
                            macString + ":end0");
                    params.add(new BasicNameValuePair("maid", middlewareId));

                } catch (Exception ex) {
                    SdkLog.logError("ApiRequest", "DES Encryption failed to encrypt parameters. : " + ex.getMessage());
                }

            } catch (InvalidKeyException e) {
                SdkLog.logError("ApiRequest", "Failed to encrypt parameters. : " + e.getClass().getName() + " " + e.getMessage());
            } catch (IllegalBlockSizeException e) {
                SdkLog.logError("ApiRequest", "Failed to encrypt parameters. : " + e.getClass().getName() + " " + e.getMessage());
            } catch (UnsupportedEncodingException e) {
                SdkLog.logError("ApiRequest", "Failed to encrypt parameters. : " + e.getClass().getName() + " " + e.getMessage());
            } catch (BadPaddingException e) {
                SdkLog.logError("ApiRequest", "Failed to encrypt parameters. : " + e.getClass().getName() + " " + e.getMessage());
            } catch (NoSuchPaddingException e) {
                SdkLog.logError("ApiRequest", "Failed to encrypt parameters. : " + e.getClass().getName() + " " + e.getMessage());
            }

        } catch (Exception e) {
            SdkLog.logError("ApiRequest", "Wifi state is not avairable. : " + e.getClass().getName() + " " + e.getMessage());
            middlewareId = SdkFactory.getDeviceId();
        }

        if (middlewareId == null || middlewareId.length() == 0) {
            middlewareId = SdkFactory.getDeviceId();
        }

        // The numeric environment from SdkConfig is sent as its decimal string.
        params.add(new BasicNameValuePair("env", String
                .valueOf(SdkConfig.getEnv())));
        params.add(new BasicNameValuePair("uid", SdkFactory.getClientId()));
        params.add(new BasicNameValuePair("", SdkFactory.getClientId()));
        params.add(new BasicNameValuePair("said", SdkFactory.getAppId()));
        if (useSignature) {
            // Added only when useSignature is true, which both doPost and doGet pass.
            params.add(new BasicNameValuePair("akey", SdkFactory.getSecret()));
        }
        params.add(new BasicNameValuePair("", Locale.getDefault()
                .toString()));

        params.add(new BasicNameValuePair("", SdkFactory.getDeviceId()));
        params.add(new BasicNameValuePair("mid", SdkFactory.getAndroidId()));
        params.add(new BasicNameValuePair("imsi", SdkFactory.getSubscriberId()));
        params.add(new BasicNameValuePair("net_op", SdkFactory.getNetworkOperator()));
        params.add(new BasicNameValuePair("net_op_name", SdkFactory.getNetworkOperatorName()));
        params.add(new BasicNameValuePair("sim_op", SdkFactory.getSimOperator()));
        params.add(new BasicNameValuePair("sim_op_name", SdkFactory.getSimOperatorName()));
        params.add(new BasicNameValuePair("", getBuildInfo()));
        params.add(new BasicNameValuePair("", "2.1.2"));
        // Current Unix time in whole seconds; 12345678 ms, for example, becomes "12345".
        params.add(new BasicNameValuePair("", new StringBuffer().append(System.currentTimeMillis() / 1000L).toString()));

        // In mode 1 a test-mode entry is added holding the encrypted app id with ":end0" appended.
        // It uses the same Blowfish-then-DES fallback and logging as the maid value.
        if (1 == SdkConfig.getMode()) {
            try {
                String encryptedAppId = CryptoUtil.encryptBlowfish(SdkConfig.getSecretKey(),
                                                                    SdkFactory.getAppId() + ":end0");
                params.add(new BasicNameValuePair("metapsTestMode", encryptedAppId));
            } catch (NoSuchAlgorithmException e) {
                SdkLog.logDebug("ApiRequest", "Blowfish Encryption failed to encrypt parameters. (try to use DES) : " + e.getMessage());
                try{
                    String encryptedAppId = CryptoUtil.encryptDes(SdkConfig.getSecretPrefix(),
                                                                    SdkFactory.getAppId() + ":end0");
                    params.add(new BasicNameValuePair("metapsTestMode", encryptedAppId));

                } catch (Exception ex) {
                    SdkLog.logError("ApiRequest", "DES Encryption failed to encrypt parameters. : " + ex.getMessage());
                }

            } catch (InvalidKeyException e) {
                SdkLog.logError("ApiRequest", "Failed to encrypt parameters. : " + e.getClass().getName() + " " + e.getMessage());
            } catch (IllegalBlockSizeException e) {
                SdkLog.logError("ApiRequest", "Failed to encrypt parameters. : " + e.getClass().getName() + " " + e.getMessage());
            } catch (UnsupportedEncodingException e) {
                SdkLog.logError("ApiRequest", "Failed to encrypt parameters. : " + e.getClass().getName() + " " + e.getMessage());
            } catch (BadPaddingException e) {
                SdkLog.logError("ApiRequest", "Failed to encrypt parameters. : " + e.getClass().getName() + " " + e.getMessage());
            } catch (NoSuchPaddingException e) {
                SdkLog.logError("ApiRequest", "Failed to encrypt parameters. : " + e.getClass().getName() + " " + e.getMessage());
            }
        }

        String userIdentifier = DeviceFingerprint.getEncryptedIds(SdkFactory.activity,
                                    SdkConfig.getSecretKey(), SdkConfig.getSecretPrefix());
        // Maps the Base64 characters "=", "/" and "+" to "!", "-" and "_"; for example, "ab+/=="
        // becomes "ab_-!!".
        userIdentifier = userIdentifier.replace("=", "!");
        userIdentifier = userIdentifier.replace("/", "-");
        userIdentifier = userIdentifier.replace("+", "_");
        params.add(new BasicNameValuePair("userIdentifier", userIdentifier));

        String cc = SdkConfig.getCode();
        // countryCode is sent only when SdkConfig has a code; otherwise the entry is left out
        // entirely.
        if (cc != null) {
            params.add(new BasicNameValuePair("countryCode", cc));
        }
    }

    /**
     * Produces "Android" followed by eight Build fields, each ending in ";". A null field
     * contributes only its ";", so every field keeps its position. With RELEASE "4.4" and the rest
     * null, the result is "Android4.4;;;;;;;;". There is no separator between "Android" and the
     * release.
     */
    private static String getBuildInfo() {
        StringBuffer sb = new StringBuffer();

        sb.append("Android");

        if (Build.VERSION.RELEASE == null)
            sb.append(";");
        else {
            sb.append(Build.VERSION.RELEASE).append(";");
        }
        if (Build.VERSION.INCREMENTAL == null)
            sb.append(";");
        else {
            sb.append(Build.VERSION.INCREMENTAL).append(";");
        }

        if (Build.VERSION.SDK == null)
            sb.append(";");
        else {
            sb.append(Build.VERSION.SDK).append(";");
        }

        if (Build.BRAND == null)
            sb.append(";");
        else {
            sb.append(Build.BRAND).append(";");
        }
        if (Build.DEVICE == null)
            sb.append(";");
        else {
            sb.append(Build.DEVICE).append(";");
        }
        if (Build.MODEL == null)
            sb.append(";");
        else {
            sb.append(Build.MODEL).append(";");
        }
        if (Build.PRODUCT == null)
            sb.append(";");
        else {
            sb.append(Build.PRODUCT).append(";");
        }
        if (Build.FINGERPRINT == null)
            sb.append(";");
        else {
            sb.append(Build.FINGERPRINT).append(";");
        }

        return sb.toString();
    }

    /**
     * XORs each character of the inline array with 0x2A in place and returns the resulting string.
     */
    private static String getKeyPart() {
        char[] chars = new char[]{};
        for (int i = 0; ; i++) {
            if (i >= chars.length) {
                return String.valueOf(chars);
            }
            chars[i] = (char) (0x2A ^ chars[i]);
        }
    }

    /**
     * Same XOR-with-0x2A transform as getKeyPart, applied to a separate inline array.
     */
    private static String getSecretPart() {
        char[] chars = new char[]{};
        for (int i = 0; ; i++) {
            if (i >= chars.length) {
                return String.valueOf(chars);
            }
            chars[i] = (char) (0x2A ^ chars[i]);
        }
    }

    /**
     * Builds the Authorization header value. The HMAC key is the secret part concatenated
     * directly, with no separator, to the stored token secret when needsToken is set. oauth_token
     * is included only in that case too.
     */
    private static String buildOAuthHeader(final String url, final String method,
                                           final List<NameValuePair> params, final boolean needsToken) throws HttpStatusException, ClientException
    {
        String consumerKey = getKeyPart();

        String password = getSecretPart();
        if (needsToken) {
            password = password + SettingsLoader.getTokenSecret();
        }

        // The requestor id is the encrypted ids value from DeviceFingerprint, without the
        // character replacement that addCommonParams applies.
        String xoauth_requestor_id = DeviceFingerprint.getEncryptedIds(SdkFactory.activity,
                                                                        SdkConfig.getSecretKey(),
                                                                        SdkConfig.getSecretPrefix());

        // 署名ベースを作成
        TreeMap<String, String> oauthParams = new TreeMap<String,String>();
        // TreeMap keeps the keys in alphabetical order, so the header lists its parameters sorted
        // by name.
        oauthParams.put("oauth_consumer_key", consumerKey);
        // A fresh random nonce and the current time in seconds make each signature differ between
        // calls.
        oauthParams.put("oauth_nonce", UUID.randomUUID().toString());
        oauthParams.put("oauth_signature_method", "HMAC-SHA1");
        oauthParams.put("oauth_timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        if (needsToken) {
            oauthParams.put("oauth_token", SettingsLoader.getToken());
        }
        oauthParams.put("oauth_version", "1.0");
        oauthParams.put("xoauth_requestor_id", xoauth_requestor_id);

        // The base is computed before oauth_signature is put into the map, so the signature is not
        // part of its own input.
        String sign = buildSignatureBase(url, method, params, oauthParams);

        // 署名を作成してヘッダに追加
        oauthParams.put("oauth_signature", hmacSha1(sign, password));
        // The realm is always empty.
        String header = formatOAuthHeader("", oauthParams);

        return header;
    }

    /**
     * Keys are written raw and values URL-encoded. For example, realm "" with a="1" and b="x y"
     * gives OAuth realm="",a="1",b="x%20y".
     */
    private static String formatOAuthHeader(String realm, TreeMap<String, String> oauthParams) {
        String header = "OAuth realm=\"" + realm + "\"";
        for (String key : oauthParams.keySet()) {
            header += "," + key +  "=\"" + urlEncode(oauthParams.get(key)) + "\"";
        }
        return header;
    }

    /**
     * 任意のHMAC-SHA1で文字列の値を署名して、Base64にしたものを返します。
     *
     * @param value
     *            署名するUTF-8値
     * @param key
     *            HMAC-SHA1で署名する鍵UTF-8値
     * @return Base64でエンコードされた署名
     */
    private static String hmacSha1(String value, String key) {
        try {
            // Get an hmac_sha1 key from the raw key bytes
            // HMAC pads a short key with zero bytes, so an empty key signs as a single zero byte
            // (SecretKeySpec refuses an empty key).
            byte[] keyBytes = key.length() == 0 ? new byte[1] : toUtf8Bytes(key);
            // The key and the value are both turned into bytes as UTF-8, and the raw MAC output is
            // Base64-encoded through CryptoUtil.
            SecretKeySpec signingKey = new SecretKeySpec(keyBytes, "HmacSHA1");

            // Get an hmac_sha1 Mac instance and initialize with the signing key
            Mac mac = Mac.getInstance(signingKey.getAlgorithm());
            mac.init(signingKey);

            // Compute the hmac on input data bytes
            byte[] rawHmac = mac.doFinal(toUtf8Bytes(value));

            return CryptoUtil.toBase64(rawHmac, false);

        } catch (NoSuchAlgorithmException e) {
            // Both checked failures are wrapped in RuntimeException, so callers only ever see an
            // unchecked error from this method.
            throw new RuntimeException(e);
        } catch (InvalidKeyException e) {
            throw new RuntimeException(e);
        }
    }


    /**
     * HTTPメソッド、URL、およびリクエストのパラメータを使用して、OAuth署名に有効な署名ベースを生成します。
     *
     * @param url         the URI (request URL) of the HTTP request
     * @param httpMethod  the HTTP method in uppercase
     * @param params      request parameters (must be decoded and without OAuth params)
     * @param oauthParams the OAuth parameters
     * @return OAuth 署名ベース
     *
     */
    private static String buildSignatureBase(String url,
                                             String httpMethod,
                                             List<NameValuePair> params,
                                             TreeMap<String, String> oauthParams) {
        // ベースURLを組み立てる
        URI uri = URI.create(url);

        String bUrl = null;
        if ((uri.getScheme().equals("http") && uri.getPort() != -1 && uri.getPort() != 80)
                || (uri.getScheme().equals("https") && uri.getPort() != -1 && uri.getPort() != 443)) {
            bUrl = uri.getScheme().toLowerCase(Locale.ENGLISH) + "://" + uri.getHost().toLowerCase(Locale.ENGLISH) + ":" + uri.getPort() + uri.getPath();
        } else {
            bUrl = uri.getScheme().toLowerCase(Locale.ENGLISH) + "://" + uri.getHost().toLowerCase(Locale.ENGLISH) + uri.getPath();
        }

        // すべてのパラメータを収集する
        List<NameValuePair> allParams;
        if (params != null) {
            // Copies the list so that adding query and OAuth pairs never changes the caller's
            // params.
            allParams = new ArrayList<NameValuePair>(params);
        } else {
            allParams = new ArrayList<NameValuePair>();
        }

        String query = uri.getRawQuery();
        if (query != null) {
            // Each raw query pair is split at its first "=" and decoded, so query values and
            // params values are encoded the same way below.
            String div[] = query.split("&");
            for (String str : div) {
                String keyValue[] = str.split("=", 2);
                allParams.add(new BasicNameValuePair(urlDecode(keyValue[0]), urlDecode(keyValue[1])));
            }
        }

        // Adds the OAuth parameters, which at this point do not yet include oauth_signature.
        for (String key: oauthParams.keySet()) {
            allParams.add(new BasicNameValuePair(key, oauthParams.get(key)));
        }

        // Sorting compares names only, and Collections.sort is stable, so pairs sharing a name
        // keep their insertion order instead of being ordered by value.
        Collections.sort(allParams, new ParamNameComparator());

        boolean AddCommonParams = true;
        String ps = "";
        // Joins the encoded pairs with "&", using the same first-pair flag as buildUrl.
        for (NameValuePair param : allParams) {
            if (!AddCommonParams) {
                ps += "&";
            }
            ps += urlEncode(param.getName()) + "=" + urlEncode(param.getValue());
            AddCommonParams = false;
        }

        return httpMethod + "&" +
                urlEncode(bUrl) + "&" +
                urlEncode(ps);
    }

    /**
     * Computes the same normalized base URL as the inline code in buildSignatureBase, with the
     * same port rule.
     */
    private static String baseUrl(URI uri) {
        String bUrl = null;
        if ((uri.getScheme().equals("http") && uri.getPort() != -1 && uri.getPort() != 80)
                || (uri.getScheme().equals("https") && uri.getPort() != -1 && uri.getPort() != 443)) {
            bUrl = uri.getScheme().toLowerCase(Locale.ENGLISH) + "://" + uri.getHost().toLowerCase(Locale.ENGLISH) + ":" + uri.getPort() + uri.getPath();
        } else {
            bUrl = uri.getScheme().toLowerCase(Locale.ENGLISH) + "://" + uri.getHost().toLowerCase(Locale.ENGLISH) + uri.getPath();
        }
        return bUrl;
    }

    /**
     * UTF-8 is always supported, so the wrapped exception is not expected in practice.
     */
    private static byte[] toUtf8Bytes(String value) {
        try {
            return value.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    private static String urlEncode(String str) {
        String result;
        try {
            // String.valueOf turns a null input into the text "null". A literal "+" in the input
            // is already encoded as %2B at this point, so the replacement below touches only
            // spaces; "a+b c" becomes "a%2Bb%20c".
            result = URLEncoder.encode(String.valueOf(str), "UTF-8");
            // URLEncoder encodes spaces as "+"; percent-encode them as "%20" instead.
            result = result.replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        return result;
    }

    private static String urlDecode(String str) {
        String result;
        try {
            // Decodes %XX sequences as UTF-8 and turns "+" into a space; a null input becomes the
            // text "null".
            result = URLDecoder.decode(String.valueOf(str), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        return result;
    }

    // Rethrows any throwable, including checked exceptions, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown as is. The
        // RuntimeException return type lets callers write "throw rethrow(t)" to end a method.
        throw (T) thrown;
    }
}
