package com.rentevo.lib.device;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public final class NetUtils
{

	private final static int connectTimeout = 3000; // ms
	private final static int readTimeout = 3000; // ms
	private static String logTag = "GvNetUtils";

	public static String post(String url, Map<String, String> params, String logTag) {
		return executePost(url, params, logTag, connectTimeout, readTimeout);
	}

	private static String executePost(
			final String url,
			final Map<String, String> params,
			final String logTag,
			int connectTimeout,
			int readTimeout)
	{
		if (logTag != null) NetUtils.logTag = logTag;

		URL connectURL = null;
		try
		{
			connectURL = new URL(url);
		}
		catch (MalformedURLException e)
		{
			throw new IllegalArgumentException("invalid url: " + url);
		}

		StringBuilder sb = new StringBuilder();
		for (Iterator<Map.Entry<String, String>> iter = params.entrySet().iterator(); iter.hasNext();)
		{
			Map.Entry<String, String> e = iter.next();
			sb.append(e.getKey()).append('=').append(e.getValue());
			if (iter.hasNext()) sb.append('&');
		}

		String _params = sb.toString();
		HttpsURLConnection conn = null;
		OutputStream os = null;
		InputStream is = null;

		try
		{
			conn = (HttpsURLConnection) connectURL.openConnection();
			conn.setDoInput(true);
			conn.setDoOutput(true);

			conn.setConnectTimeout(connectTimeout);
			conn.setReadTimeout(readTimeout);

			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");

			os = new BufferedOutputStream(conn.getOutputStream());
			os.write(_params.getBytes());
			os.flush();

			DeviceInfo2.log("");
			DeviceInfo2.log(NetUtils.logTag+" httpPost _params : "+_params);
			DeviceInfo2.log("");

			os.close();

			int resCode = conn.getResponseCode();

			DeviceInfo2.log("");
			DeviceInfo2.log(NetUtils.logTag+" HttpsURLConnection : "+resCode);
			DeviceInfo2.log("");

			if (resCode != HttpURLConnection.HTTP_OK)
			{
				throw new IOException("httpPost failed with error code " + resCode);
			}
			else
			{
				is = new BufferedInputStream(conn.getInputStream());
			}

			BufferedReader reader = new BufferedReader(new InputStreamReader(is), 8192);

			StringBuffer result = new StringBuffer();

			String readLine = null;

			while((readLine = reader.readLine()) != null) {
				result.append(readLine + "\n");
			}

			String retstr = result.toString().trim();

			reader.close();

			is.close();

			DeviceInfo2.log("");
			DeviceInfo2.log(NetUtils.logTag+" result : "+retstr);
			DeviceInfo2.log("");

			if (retstr != null && retstr.equals("404"))
			{
				throw new IOException("httpPost failed with error code 404");
			}

			return retstr;

		}
		catch (Exception e)
		{
			DeviceInfo2.log("");
			DeviceInfo2.log(NetUtils.logTag+" excutePost Exception\t "+e.toString());
			DeviceInfo2.log("");
			e.printStackTrace();
		}
		finally
		{
			try
			{
				if (is != null) is.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}

			if (conn != null)
			{
				conn.disconnect();
			}

			DeviceInfo2.log("");
			DeviceInfo2.log(NetUtils.logTag+" disconnected ");
			DeviceInfo2.log("");
		}

		return null;
	}

	/**
	 * URL encode a string.
	 */
	public static String urlEncode(String s) {
		try {
			s = URLEncoder.encode(s, "UTF-8");
		} catch (Exception e) {e.printStackTrace();}
		return s;
	}
}
