/*
 * Starts the game screen twice, with a local HTTP server as the tracking endpoint. It checks the
 * query strings the server received and the log lines written under the Analytics, AnalyticsAgent,
 * AppEventsLogger and AppTracker tags. The referrer preferences are written before the first
 * start, so both tracking hits carry them. The expected lists fix both the content and the order
 * of the calls made on start, registration, purchases and stop.
 */
package com.rentevo.tracking;

import static com.rentevo.TestLoop.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.rentevo.GameScreen;
import com.rentevo.fishing.global.SkeletonLauncher;
import com.rentevo.nexus2.Natives;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** What the game screen's start, stop and purchase/registration events send to the trackers. */
@RunWith(RobolectricTestRunner.class)
public class TrackingTest {

    /**
     * Keeps ShadowLog's order and formats each matching entry as "tag: message".
     */
    private static List<String> logs(String... tags) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (Arrays.asList(tags).contains(item.tag)) messages.add(item.tag + ": " + item.msg);
        }
        return messages;
    }

    @Test
    public void startAndStopReachTheTrackersAndTheReferrerIsReportedOnce() throws Exception {
        List<String> hits = new CopyOnWriteArrayList<>();
        // Port 0 picks a free loopback port. The handler records only the query string and answers
        // 200 with no body.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            hits.add(ex.getRequestURI().getQuery());
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        server.start();
        // Set before the game starts so tracking goes to this server, and cleared in finally so
        // later tests do not inherit it.
        System.setProperty("rentevo.tracking.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/track");
        try {
            // commit writes the values synchronously, before the game starts and reads them.
            RuntimeEnvironment.getApplication().getSharedPreferences("Referrer_Data", Context.MODE_PRIVATE).edit()
                    .putString("refferer_a", "INSTALL_REFERRER").putString("utm_campaign", "spring").commit();
            ActivityController<SkeletonLauncher> game = GameScreen.start();
            // The first start sends one hit, the install event; the second start's hit is the
            // launch.
            await(() -> hits.size() == 1);
            Natives.trackRegistrationEnd();
            // There are two purchase calls, but AppTracker logs a single purchase of 2.99 USD, so
            // only one of these SKUs is reported there.
            game.get().AnalyticsPurchaseEnd("fmaf_8000gold");
            game.get().AnalyticsPurchaseEnd("fmaf_1gold");
            // This stop path appears as dispatch and stop under Analytics, and as flag false and
            // end under AnalyticsAgent, before the second start.
            game.pause().stop().destroy();
            GameScreen.start();
            await(() -> hits.size() == 2);

            String pkg = RuntimeEnvironment.getApplication().getPackageName();
            assertEquals(Arrays.asList("event=install&package=" + pkg + "&referrer=INSTALL_REFERRER&utm_campaign=spring",
                    "event=launch&package=" + pkg + "&referrer=INSTALL_REFERRER&utm_campaign=spring"), hits);
            String campaign = "Analytics: campaign https://play.google.com/store/apps/details?id=com.rentevo.fishing.global"
                    + "&referrer=utm_source%3Dgetjar%26utm_medium%3Dcpd%26utm_campaign%3Dandroid";
            // Only the first start logs "/Start:" before "/Start1"; the second start logs
            // "/Start1" alone.
            assertEquals(Arrays.asList("Analytics: start ", "Analytics: page /Start", campaign,
                    "Analytics: page /Start:INSTALL_REFERRER_spring", "Analytics: page /Start1INSTALL_REFERRER_spring",
                    "Analytics: dispatch", "Analytics: stop", "Analytics: start ", "Analytics: page /Start", campaign,
                    "Analytics: page /Start1INSTALL_REFERRER_spring", "Analytics: dispatch"), logs("Analytics"));
            assertEquals(Arrays.asList("AnalyticsAgent: start UA-00000000-1", "AppEventsLogger: activateApp 000000000000000",
                    "AnalyticsAgent: flag false", "AnalyticsAgent: end", "AnalyticsAgent: start UA-00000000-1",
                    "AppEventsLogger: activateApp 000000000000000"), logs("AnalyticsAgent", "AppEventsLogger"));
            assertEquals(Arrays.asList("AppTracker: advertiser YOUR_ADVERTISER_ID", "AppTracker: install", "AppTracker: open null",
                    "AppTracker: registration null", "AppTracker: purchase 2.99 USD null", "AppTracker: advertiser YOUR_ADVERTISER_ID",
                    "AppTracker: install", "AppTracker: open null"), logs("AppTracker"));
        } finally {
            System.clearProperty("rentevo.tracking.url");
            server.stop(0);
        }
    }
}
