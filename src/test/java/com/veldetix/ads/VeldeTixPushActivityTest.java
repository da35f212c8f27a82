/*
 * Starts VeldeTixPushActivity with push extras and checks that it opens the click URL, keeps the
 * push token, finishes and posts a report to a local server at /push_notification. A second launch
 * carrying only a target class checks that this class is started. The server address comes from
 * the veldetix.server property and the device id from Settings.Secure.ANDROID_ID, and both are set
 * before the activity is built.
 */
package com.veldetix.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.sun.net.httpserver.HttpServer;
import com.veldetix.sdk.push.AFPushManager;

import java.net.InetSocketAddress;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VeldeTixPushActivityTest {

    @Test
    public void opensTheAdAndReportsThePushRunToTheAdServer() throws Exception {
        // A bounded queue that hands request bodies from the server thread to the test thread.
        final BlockingQueue<String> bodies = new ArrayBlockingQueue<String>(4);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/push_notification", exchange -> {
            bodies.add(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        System.setProperty("veldetix.server", "http://127.0.0.1:" + server.getAddress().getPort());
        // This value is expected back as uniqueId in the report body.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-42");
        try {
            Intent push = new Intent().putExtra("ad_fresca_push_token", "{\"campaign\":\"spring\"}")
                    .putExtra("ad_fresca_click_url", "http://ads.test/c");
            Activity activity = Robolectric.buildActivity(VeldeTixPushActivity.class, push).setup().get();

            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals("http://ads.test/c", opened.getDataString());
            assertEquals("{\"campaign\":\"spring\"}", AFPushManager.getPushToken());
            assertTrue(activity.isFinishing());
            // Waits up to 10 seconds, since the report may arrive after setup returns.
            String body = bodies.poll(10, TimeUnit.SECONDS);
            // The body is passed as the assertion message, so a failure shows what was posted.
            assertTrue(body, body.contains("\"push_token\":{\"campaign\":\"spring\"}") && body.contains("\"uniqueId\":\"device-42\""));

            // With no click URL, the target class extra decides which activity is started.
            push = new Intent().putExtra("ad_fresca_target_class", VeldeTixPushActivity.class);
            activity = Robolectric.buildActivity(VeldeTixPushActivity.class, push).setup().get();
            assertEquals(VeldeTixPushActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // Runs in finally so the server stops and the property is cleared even when an
            // assertion fails.
            server.stop(0);
            System.clearProperty("veldetix.server");
        }
    }
}
