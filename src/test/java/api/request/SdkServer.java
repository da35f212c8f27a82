package api.request;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import com.sdk.receiver.InstallReceiver;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Test helper (a JUnit rule): a local HTTP server in place of the SDK's settings, offer and
 * tracking servers. It answers each path with the body set for it and keeps every request as one
 * line.
 */
final class SdkServer extends ExternalResource {

	final Map<String, byte[]> answers = new ConcurrentHashMap<>();
	final Map<String, Integer> codes = new ConcurrentHashMap<>();
	final Map<String, String> settings = new ConcurrentHashMap<>();
	final List<String> requests = new CopyOnWriteArrayList<>();
	String base;
	private HttpServer http;

	@Override
	protected void before() throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", this::answer);
		http.start();
		base = "http://127.0.0.1:" + http.getAddress().getPort();
		System.setProperty("api.request.settingsUrl", base + "/settings");
		settings.put("connectionTimeOut", "5000");
		settings.put("socketTimeOut", "5000");
		settings.put("asynctaskAccessNetworkTimeOut", "10");
		settings.put("bgConfirmingSleepMillisec", "20");
		settings.put("sendNotifyTimeLimit", "600000");
		settings.put("maxRetryPreload", "3");
	}

	void set(String path, String body) {
		answers.put(path, body.getBytes(UTF_8));
	}

	@Override
	protected void after() {
		http.stop(0);
	}

	/** The last request whose line starts with the given method and path. */
	String last(String start) {
		String found = null;
		for (String request : requests) {
			found = request.startsWith(start) ? request : found;
		}
		return found;
	}

	private void answer(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
				+ new String(exchange.getRequestBody().readAllBytes(), UTF_8) + " "
				+ exchange.getRequestHeaders().getFirst("Authorization"));
		byte[] out = answers.containsKey(path) ? answers.get(path) : settingsJson().getBytes(UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
		exchange.sendResponseHeaders(codes.getOrDefault(path, 200), out.length == 0 ? -1 : out.length);
		exchange.getResponseBody().write(out);
		exchange.close();
	}

	private String settingsJson() {
		try {
			JSONObject urls = new JSONObject();
			for (String key : new String[] {"listView", "detailView", "reportTap", "reportInstall", "getReward",
					"reportError", "viewStatus", "featuredApp", "advertReportInstall"}) {
				urls.put(key, base + "/" + key);
			}
			return new JSONObject().put("result", "OK").put("expire", "2099-01-01 00:00:00").put("token", "tok")
					.put("tokenSecret", "sec").put("urls", urls).put("settings", new JSONObject(settings))
					.put("strings", new JSONObject().put("loadingMessage", "Loading")).toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Starts the SDK from a plain host activity against this server, as a host app does. */
	Activity startSdk(InstallReceiver receiver) throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		SettingsLoader.setExpireDate(null);
		SdkFactory.initialize(host, receiver, "client1", "app1", "key1", 0);
		return host;
	}

	/** The JavaScript bridge that a screen bound to its WebView, under the SDK's bridge name. */
	static WebBridge bridge(WebView web) throws Exception {
		Field name = SdkConfig.class.getDeclaredField("jsBridgeName");
		name.setAccessible(true);
		return (WebBridge) shadowOf(web).getJavascriptInterface((String) name.get(null));
	}

	/** Runs the main looper until the condition holds (at most 10 s). */
	static void await(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/** A host's reward callback that counts its calls. */
	static final class Receiver implements InstallReceiver {
		volatile int retrieved;
		volatile int finalized;

		@Override
		public boolean retrieve() {
			retrieved++;
			return true;
		}

		@Override
		public boolean finalizeOnError() {
			finalized++;
			return true;
		}
	}
}
