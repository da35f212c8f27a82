/*
 * Checks SdkFactory.initialize: a repeated call reuses the loaded settings, keeps the receiver and
 * sets DataProvider.postProcessor, while a refused settings answer throws and leaves the built-in
 * strings.
 */
package api.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;

import app.device.HttpStatusException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SdkFactoryTest {

	@Rule
	public final SdkServer server = new SdkServer();

	@Test
	public void startLoadsTheSettingsOnceKeepsTheReceiverAndStartsTheReporter() throws Exception {
		SdkServer.Receiver receiver = new SdkServer.Receiver();
		Activity host = server.startSdk(receiver);
		SdkFactory.initialize(host, receiver, "client1", "app1", "key1", 0);

		assertSame(receiver, SdkFactory.getReceiver());
		// Both startSdk's call and the second initialize led to a single settings request, because
		// the first answer's expire lies far ahead.
		assertEquals(1, server.requests.size());
		assertTrue(server.last("GET /settings?").contains("mode=0&env=0&said=app1"));
		// The strings and urls come from the server's settings JSON.
		assertEquals("Loading", SettingsLoader.getStringValue("loadingMessage"));
		assertEquals(server.base + "/reportTap", SettingsLoader.getUrl("reportTap"));
		assertNotNull(DataProvider.postProcessor);
	}

	@Test
	public void aRefusedSettingsAnswerStopsTheStartAndFallsBackToBuiltInStrings() throws Exception {
		// A result of NG makes initialize throw HttpStatusException with a fixed message rather
		// than the server's "down".
		server.set("/settings", "{\"result\":\"NG\",\"message\":\"down\"}");
		try {
			server.startSdk(null);
			fail();
		} catch (HttpStatusException e) {
			assertEquals("Failed to retrieve data. Please wait a few moments before retrying.", e.getMessage());
		}
		// loadingMessage then falls back to the built-in "Now Loading...".
		assertEquals("Now Loading...", SettingsLoader.getStringValue("loadingMessage"));
	}
}
