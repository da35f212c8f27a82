/*
 * Sends HTTP POST and GET requests through Apache HttpClient with caller-set connect and read
 * timeouts and a fixed User-Agent. The body is returned as UTF-8 text only for status 200; 201
 * becomes MaintenanceException and any other status becomes HttpStatusException. POST keeps one
 * session cookie in a static field shared by all callers: it sends the stored value and replaces
 * it with the first Set-Cookie from each 200 response. GET neither sends nor stores that cookie.
 */
package app.device;

import api.request.SdkLog;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.ConnectionPoolTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * Class for HTTP Request 
 */

public final class HttpClientUtil {

	/**
	 * Empty means no Cookie header is sent; only postRequest reads or writes it.
	 */
	private static String cookie = "";

	public static String postRequest(
			String url, 
			List<NameValuePair> params, 
			Header[] headerParams, 
			int connectionTimeoutMsec, 
			int dataConnectionTimeoutMsec) throws IOException, HttpStatusException, MaintenanceException {

		try {
		String result = null;


		// A new client is built per call, so the timeouts set below apply to this request only.
		HttpClient client = new DefaultHttpClient();
		HttpPost post = new HttpPost(url);

		if(cookie == null || cookie.length() == 0) {
			SdkLog.logDebug("HttpRequest.post", "Cookie is no data");
		}else{
			post.addHeader("Cookie", cookie);
		}
		// Without an explicit charset, UrlEncodedFormEntity encodes parameters as ISO-8859-1.
		post.setEntity(new UrlEncodedFormEntity(params));

		StringBuffer buffer = new StringBuffer();
		buffer.append("Example SDK ver2.1.2");
		post.setHeader("User-Agent", buffer.toString());

		if(headerParams != null) {      
			for(Header header : headerParams) {
				post.addHeader(header);
			}
		}
		HttpParams httpParams = client.getParams();
		//接続のタイムアウト
		HttpConnectionParams.setConnectionTimeout(httpParams, connectionTimeoutMsec); 
		//データ取得のタイムアウト
		HttpConnectionParams.setSoTimeout(httpParams, dataConnectionTimeoutMsec); 

		try {
			HttpResponse response = client.execute(post);
			int status = response.getStatusLine().getStatusCode();
			if(status == HttpStatus.SC_OK) {
				result = EntityUtils.toString(response.getEntity(), "UTF-8");

				Header[] hs = response.getAllHeaders();
				for(int i=0;i<hs.length;i++) {
					if("Set-Cookie".equalsIgnoreCase(hs[i].getName())) {
						String value = hs[i].getValue();

						// Cuts at the case-sensitive words "expires", then "path". For example,
						// "sid=abc; path=/; expires=X" becomes "sid=abc; path=/; " and then
						// "sid=abc; ", keeping the trailing separator.
						if (value.indexOf("expires") >= 0) {
							value = value.substring(0, value.indexOf("expires"));
						}		
						if (value.indexOf("path") >= 0) {
							value = value.substring(0, value.indexOf("path"));
						}

						cookie = value;
						// Only the first Set-Cookie header is kept; any later ones are ignored.
						break;
					}

				}
			} else if(status == HttpStatus.SC_CREATED) {
				// A 201 response is treated as maintenance, not as success, and its body is not
				// read.
				throw new MaintenanceException("Server is under maintenance");
			} else {
				throw new HttpStatusException("Response=" + status);
			}
		} 
		catch(ConnectionPoolTimeoutException e)
		{
			throw e;
		}
		catch(org.apache.http.conn.ConnectTimeoutException e)
		{
			throw e;
		}
		catch(InterruptedIOException e)
		{
			//タイムアウト
			throw e;
		}
		catch(IOException e)
		{
			//　通信失敗
			throw e;
		}

		return result;  
		} catch (Throwable t) {
			// Every throwable, checked or not, is passed through rethrow, so callers receive the
			// original exception object with its original type.
			throw HttpClientUtil.<RuntimeException>rethrow(t);
		}
	}

	public static String getRequest(
			String url,
			Header[] headerParams,
			int connectionTimeoutMsec, 
			int dataConnectionTimeoutMsec) throws IOException, HttpStatusException, MaintenanceException {

		try {
		String result = null;
		HttpClient client = new DefaultHttpClient();

		HttpParams httpParams = client.getParams();
		//タイムアウトの時間
		HttpConnectionParams.setConnectionTimeout(httpParams, connectionTimeoutMsec); 
		//データ取得のタイムアウト
		HttpConnectionParams.setSoTimeout(httpParams, dataConnectionTimeoutMsec); 

		try {
			HttpGet get = new HttpGet(url);

			// add user agent
			StringBuffer buffer = new StringBuffer();
			buffer.append("Example SDK ver2.1.2");
			get.setHeader("User-Agent", buffer.toString());


			if(headerParams != null) {           
				for(Header header : headerParams) {
					get.addHeader(header);
				}
			}

			HttpResponse response = client.execute(get);
			int status = response.getStatusLine().getStatusCode();

			if(status == HttpStatus.SC_OK) {
				result = EntityUtils.toString(response.getEntity(), "UTF-8");
			} else if(status == HttpStatus.SC_CREATED) {
				throw new MaintenanceException("Server is under maintenance");
			} else {
				throw new HttpStatusException("Response=" + status);
			}
		} 
		catch(ConnectionPoolTimeoutException e)
		{
			throw e;
		}
		catch(org.apache.http.conn.ConnectTimeoutException e)
		{
			throw e;
		}
		catch(InterruptedIOException e)
		{
			//タイムアウト
			throw e;
		}
		catch(IOException e)
		{
			//　通信失敗
			throw e;
		}

		return result;
		} catch (Throwable t) {
			throw HttpClientUtil.<RuntimeException>rethrow(t);
		}
	}

	/** Throws the given exception unchecked, so callers need not declare it. */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast to T is erased at runtime, so the original object is thrown unchanged. The
		// method never returns, and the throw at each call site only satisfies the compiler.
		throw (T) thrown;
	}
}
