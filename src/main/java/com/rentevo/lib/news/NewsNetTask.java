/*
 * Sends a form POST to the news server on a background thread and hands the response text to
 * NewsManager2. doInBackground chooses the request from its first argument. CONNECT_ACTION posts
 * buildRequestParams to connect.html and, when a response arrives, drops the stored
 * "totalImpressions" key. DATA_REQUEST_ACTION posts buildBannerParams to index.html. postRequest
 * returns the trimmed body, or null on any exception, and onPostExecute passes that value, null
 * included, to setNewsData on the UI thread.
 */
package com.rentevo.lib.news;

import android.os.AsyncTask;

import com.rentevo.lib.device.DeviceInfo2;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;

import java.net.HttpURLConnection;

/**
 * News network task.<br>
 * Connects to the news server and requests news data.
 */
public final class NewsNetTask extends AsyncTask {

	/**
	 * Matched with equals against the first argument given to execute.
	 */
	private static String CONNECT_ACTION = "NEWS_CONNECT";

	private static String DATA_REQUEST_ACTION = "NEWS_DATA_REQUEST";

	private String cachedResponse;

	private String cachedParams;

	/*
	 * (non-Javadoc)
	 * @see android.os.AsyncTask#doInBackground(Progress[])
	 */
	@Override
	protected final Object doInBackground(final Object... params) {
		Object[] _paramArr = params;
		String result = null;

		// The first argument must be non-null. An unmatched action leaves result null, which still
		// reaches setNewsData.
		if (_paramArr[0].equals(CONNECT_ACTION)) {
			DeviceInfo2.log("+-------------------------------");
			DeviceInfo2.log("|GvNewsNet: Connect ");
			DeviceInfo2.log("+-------------------------------");

			result = postRequest(
					serverUrl() + "connect.html",
					NewsManager2.getInstance().buildRequestParams());

			// The key is removed only once the server answered, so a failed connect keeps the
			// count for a later attempt.
			if (result != null) {
				// remove totalImpressions.
				NewsManager2.getInstance().removeKey("totalImpressions");
			}
		} else if (_paramArr[0].equals(DATA_REQUEST_ACTION)) {
			DeviceInfo2.log("+-------------------------------");
			DeviceInfo2.log("|GvNewsNet: Request Data ");
			DeviceInfo2.log("+-------------------------------");

			result = postRequest(
					serverUrl() + "index.html",
					NewsManager2.getInstance().buildBannerParams());
		}
		return result;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * android.os.AsyncTask#onPostExecute(java.lang.Object)
	 */
	@Override
	protected final void onPostExecute(final Object result) {
		
		DeviceInfo2.log("+-------------------------------");
		DeviceInfo2.log("|GvNewsNet:onPostExecute result: " + result);
		DeviceInfo2.log("+-------------------------------");
		
		// The result may be null after a failed request or an unknown action.
		NewsManager2.getInstance().setNewsData((String) result);
	}

	/**
	 * Dispatch request result.
	 *
	 * @param params the params
	 * @return the string
	 */
	private String dispatchRequest(final String... params) {

		String result = null;

		// Has the same branches as doInBackground, but takes String arguments.
		if (params[0].equals(CONNECT_ACTION)) {
			// send connection.
			DeviceInfo2.log("+-------------------------------");
			DeviceInfo2.log("|GvNewsNet: Connect ");
			DeviceInfo2.log("+-------------------------------");

			result = postRequest(
					serverUrl() + "connect.html",
					NewsManager2.getInstance().buildRequestParams());

			if (result != null) {
				// remove totalImpressions.
				NewsManager2.getInstance().removeKey("totalImpressions");
			}
		} else if (params[0].equals(DATA_REQUEST_ACTION)) {
			// send request.
			DeviceInfo2.log("+-------------------------------");
			DeviceInfo2.log("|GvNewsNet: Request Data ");
			DeviceInfo2.log("+-------------------------------");

			result = postRequest(
					serverUrl() + "index.html",
					NewsManager2.getInstance().buildBannerParams());
		}

		return result;
	}

	/** The news server's address: the system property rentevo.news.url, or the built-in one. */
	private static String serverUrl() {
		return System.getProperty("rentevo.news.url", "https://news.example/");
	}

	/**
	 * Connect to Server and send parameters.
	 *
	 * @param destURL         the dest url for sending parameters
	 * @param _params         the _params
	 * @return the trimmed response, or null on failure
	 */
	private static String postRequest(final String destURL, final String _params) {
		

		HttpURLConnection connection = null;
		InputStream in = null;
		OutputStream out = null;
		try {
			URL url = new URL(destURL);

			connection = (HttpURLConnection) url.openConnection();

			connection.setDoInput(true);
			connection.setDoOutput(true);
			// Both timeouts are in milliseconds, so connecting and each read may wait up to 30
			// seconds.
			connection.setConnectTimeout(30000);
			connection.setReadTimeout(30000);
			connection.setRequestMethod("POST");

			// write data to the output stream
			out = new BufferedOutputStream(connection.getOutputStream());
			out.write(_params.getBytes("UTF-8"));
			out.flush();
			
			DeviceInfo2.log("+-------------------------------");
			DeviceInfo2.log("|GvNewsNet: _params : " + _params);
			DeviceInfo2.log("+-------------------------------");
			
			// Closing the body stream finishes the request before the response code is read.
			out.close();

			// The code is only logged. For a status of 400 or above, getInputStream throws
			// IOException, which the catch below turns into a null result.
			int retCode = connection.getResponseCode();
			DeviceInfo2.log("+-------------------------------");
			DeviceInfo2.log("|GvNewsNet:HttpsURLConnection : " + retCode);
			DeviceInfo2.log("+-------------------------------");

			// get response from server.
			in = new BufferedInputStream(connection.getInputStream());

			// convert response to string.
			BufferedReader reader = new BufferedReader(new InputStreamReader(in), 8192);
			// Each line gets "\n" appended, and trim strips the final one. For example, "a\r\nb"
			// becomes "a\nb\n" and then "a\nb".
			StringBuffer sb = new StringBuffer();
			String line = null;

			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
			String responseString = sb.toString().trim();

			reader.close();
			in.close();

			return responseString;

		} catch (Exception e) {
			// Catches every Exception, including a malformed URL and timeouts, and then falls
			// through to return null.
			DeviceInfo2.log("+-------------------------------");
			DeviceInfo2.log("|GvNewsNet:excutePost Exception\t " + e.toString());
			DeviceInfo2.log("+-------------------------------");
			e.printStackTrace();
		} finally {

			// Closes the stream again on every path, which covers the failures that skipped the
			// earlier close.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (connection != null) {
				// The connection is released whether or not the request succeeded.
				connection.disconnect();
			}
		}

		// Reached only after an exception.
		return null;
	}

	/**
	 * Logs the result and hands it to the news manager.
	 *
	 * @param result the result
	 */
	private static void deliverResult(final String result) {
		DeviceInfo2.log("+-------------------------------");
		DeviceInfo2.log("|GvNewsNet:onPostExecute result: " + result);
		DeviceInfo2.log("+-------------------------------");

		// Performs the same steps as onPostExecute.
		NewsManager2.getInstance().setNewsData(result);
	}

}
