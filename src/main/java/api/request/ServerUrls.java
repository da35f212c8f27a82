package api.request;

import java.util.HashMap;

/**
 * Integer keys, each mapped to one settings base URL.
 */
final class ServerUrls extends HashMap<Integer, String>{

	private static long serialVersionUID = 1L;
	
	ServerUrls(){
		put(0, "https://apis-settings.adsdk.example/");
		put(1, "https://stage-apis-settings.adsdk.example/");
		put(2, "https://dev-apis-settings.adsdk.example/");
	}

	// The system property api.request.settingsUrl, when set, replaces the address of every
	// environment (a test points it at a local server).
	@Override
	public String get(Object key) {
		return System.getProperty("api.request.settingsUrl", super.get(key));
	}
}
