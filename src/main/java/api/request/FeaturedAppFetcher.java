package api.request;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.device.HttpStatusException;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 전면 이미지 배너를 위한 정보를 제공하기 위한 네트워크 작업을 수행하는 클래스임.
 */
final class FeaturedAppFetcher {

	/**
	 * 전면 이미지 배너를 위한 정보를 가지고 있는 JSON 문자열을 받아와서 Map에 저장하여 반환하는 함수임.
	 * @param appList cuid 파라미터로 전달할 값
	 * @param campaign scn 파라미터로 전달할 값
	 * @return 전면 이미지 배너를 위한 정보를 저장한 Map, 설치되지 않은 앱이 없으면 null
	 */
	protected static Map<String, String> fetchFeaturedApps(String appList, String campaign) {
		// Every Throwable is passed to rethrow unchanged, so it leaves this method without being
		// declared.
		try {
			try {
				ApiRequest req = new ApiRequest();
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("cuid", appList));
				params.add(new BasicNameValuePair("scn", campaign));
				String json = req.get(SettingsLoader.getUrl("featuredApp"), params, true, true);
				SdkLog.logDebug("Featured app api response : "+json);
				JSONObject obj = new JSONObject(json);
				// The check is case-insensitive. Any other result is turned into an exception
				// carrying the server message.
				if (obj.getString("result").equalsIgnoreCase("OK")) {
					Map<String, String> map = null;
					String urlCloseButton = obj.getString("close_button_url");
					JSONArray arr = obj.getJSONArray("offers");
					// Only the first offer whose package is not installed is returned. The method
					// returns null for an empty list or when every package is installed.
					for (int i=0; i<arr.length(); i++) {
						JSONObject featuredObj = (JSONObject) arr.getJSONObject(i);
						if (!(SdkFactory.isPackageInstalled(featuredObj.getString("package_name")))) {
							map = new HashMap<String, String>();
							map.put("urlApplication", featuredObj.getString("url"));
							map.put("urlCloseButton", urlCloseButton);
							map.put("packageName", featuredObj.getString("package_name"));
							break;
						}
					}
					return map;
				} else {
					String resultMsg = obj.getString("message");
					SdkLog.logError("Can not get featured app list :"+resultMsg);
					// This exception is caught again just below and rewrapped with only its
					// message.
					throw new HttpStatusException("Can not get featured app list :" + resultMsg);
				}
			} catch (UnknownHostException e) {
				// An unknown host is reported with the configured connection error text instead of
				// the host name.
				throw new HttpStatusException(SettingsLoader.getStringValue("serverConnectionError"));
			} catch (Exception e) {
				throw new HttpStatusException(e.getMessage());
			}
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	// 선언되지 않은 checked 예외를 감싸지 않고 그대로 다시 던짐
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast is unchecked and erased, so the original exception is thrown as is. The
		// RuntimeException return type lets callers write "throw rethrow(t)".
		throw (T) thrown;
	}
}
