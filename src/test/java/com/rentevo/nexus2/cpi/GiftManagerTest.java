/*
 * Runs GiftManager against a one-thread HTTP responder on a loopback socket. Before each test, two
 * system properties point GiftManager at that responder. The responder records each request URI in
 * arrival order and answers with the body stored in answers for the URI's path, so a test first
 * puts the answer it needs and then inspects what was sent. payload decrypts the put parameter of
 * such a URI with the two-part key carried in k. The tests cover the connect call and its stored
 * result, gift delivery through the listener, and the offerwall screen's loaded URL and link
 * handling.
 */
package com.rentevo.nexus2.cpi;

import static com.rentevo.TestLoop.await;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebViewClient;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The gift offerwall against a local gift server: connect, gift and confirmation, the offerwall screen. */
@RunWith(RobolectricTestRunner.class)
public class GiftManagerTest {
    /**
     * Keyed by path without the query, for example "/gv_connect". It is concurrent because the
     * responder thread reads it while the test thread writes it.
     */
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    /**
     * Request URIs in arrival order, appended by the responder thread and read by the test thread.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private ServerSocket server;
    private String base;
    private Activity activity;

    @Before
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, the backlog is 50, and only loopback is bound.
        server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        // A daemon thread, so a responder still blocked in accept does not keep the JVM alive.
        Thread loop = new Thread(this::answer);
        loop.setDaemon(true);
        loop.start();
        base = "http://127.0.0.1:" + server.getLocalPort() + "/";
        // Both properties are set before GiftManager or the activity is touched. The offerwall
        // value ends in "offerwall?put=", which the offerwall test checks as the prefix of the
        // loaded URL.
        System.setProperty("rentevo.gift.server", base);
        System.setProperty("rentevo.gift.offerwall", base + "offerwall?put=");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stop() throws Exception {
        // Closing the socket makes the blocked accept throw, and the loop in answer then ends
        // because isClosed holds.
        server.close();
    }

    /** The gift server: JDK's HttpServer refuses the raw "|" in k, so a plain socket answers. */
    private void answer() {
        while (!server.isClosed()) {
            try (Socket s = server.accept()) {
                // Only the request line is read, so "GET /gv_connect?put=..&k=.. HTTP/1.1" yields
                // "/gv_connect?put=..&k=..". Headers and any body are ignored.
                String uri = new BufferedReader(new InputStreamReader(s.getInputStream(), UTF_8)).readLine().split(" ")[1];
                requests.add(uri);
                // The lookup uses the part before "?", so "/gv_connect?put=x" gets the answer
                // stored for "/gv_connect". A path with no stored answer gets the fixed default.
                byte[] body = answers.getOrDefault(uri.split("\\?")[0], "0?24").getBytes(UTF_8);
                // The HTTP/1.0 status line and Content-Length, followed by the socket closing at
                // the end of the try block, frame the body for the client.
                s.getOutputStream().write(("HTTP/1.0 200 OK\r\nContent-Length: " + body.length + "\r\n\r\n").getBytes(UTF_8));
                s.getOutputStream().write(body);
            } catch (Exception e) {
                // closed
            }
        }
    }

    /** The request that a URL's put and k carry, decrypted. */
    private static JSONObject payload(String url) throws Exception {
        // Assumes put comes before k: put runs from after "put=" up to "&k=", and k runs to the
        // end of the URL.
        String put = url.substring(url.indexOf("put=") + 4, url.indexOf("&k="));
        // k splits on "|" into two parts, passed in the same order the gift test uses for iv and
        // key.
        String[] k = url.substring(url.indexOf("&k=") + 3).split("\\|");
        String text = new String(new AesHexCipher(k[0], k[1]).decrypt(put), UTF_8).trim();
        return new JSONObject(URLDecoder.decode(text, "UTF-8"));
    }

    /**
     * Returns the first recorded URI whose path starts with "/" + path, or null if none arrived;
     * this is a prefix match.
     */
    private String request(String path) {
        for (String r : requests) if (r.startsWith("/" + path)) return r;
        return null;
    }

    @Test
    public void connectSendsTheDeviceAndPlayTimeAndKeepsTheAnswer() throws Exception {
        // The connect answer is stored before init, so the first init's connect request receives
        // it.
        answers.put("/gv_connect", "1?0");
        GiftManager.init(activity, "key1", 7, 3, 2);
        // The stored refresh time shows that the connect answer was handled, after which the
        // static ConnectInfo.connected flag must be set.
        await(() -> activity.getPreferences(0).contains("gift_refresh_time"));
        assertTrue(ConnectInfo.connected);

        // Marking the start, sleeping 30 ms and accumulating should make the next connect report a
        // play_time of at least 30.
        GiftManager.markStartTime();
        Thread.sleep(30);
        GiftManager.accumulateDuration();
        GiftManager.init(activity, "key1", 7, 3, 2);
        // Index 1 is the second connect, since requests keeps arrival order.
        await(() -> requests.size() == 2);
        JSONObject sent = payload(requests.get(1));
        assertEquals("CPI_CONNECT_INFO", sent.getString("command"));
        JSONObject info = sent.getJSONArray("connect").getJSONObject(0);
        assertEquals("key1", info.getString("app_key"));
        assertTrue(Integer.parseInt(info.getString("play_time")) >= 30);
        assertTrue(Long.parseLong(info.getString("install_time")) > 0);
    }

    @Test
    public void aGiftIsHandedOnAndKeptWithoutAConfirmOnceReadyAndABadAnswerCloses() throws Exception {
        GiftManager.init(activity, "key1", 7, 3, 2);
        List<String> closed = new CopyOnWriteArrayList<>();
        GiftManager.setListener(new GiftCallback() {
            @Override
            public void onGiftResult(JSONObject result) {
                GiftManager.sendResult(result.toString()); // as the game screen does
            }

            @Override
            public void onGiftClosed() {
                closed.add("closed");
            }
        });
        // State 1 is the ready state; the last assertion relies on it to show that no confirm
        // request is made.
        GiftManager.setStateReady(1);
        String iv = "000102030405060708090a0b0c0d0e0f", key = "0f0e0d0c0b0a09080706050403020100";
        String gift = AesHexCipher.toHex(new AesHexCipher(iv, key).encrypt("{\"point\":5}"));
        // A gift answer is the hex ciphertext, then iv, then key, joined by "|".
        answers.put("/gv_request_gift", gift + "|" + iv + "|" + key);

        GiftManager.requestGift();
        await(() -> "{\"point\":5}".equals(GiftManager.getResultText()));
        // A 2000-character note makes this answer far longer than the first, checking that a long
        // response is passed on whole.
        String note = "{\"point\":5,\"note\":\"" + new String(new char[2000]).replace('\0', 'a') + "\"}"; // a long answer
        answers.put("/gv_request_gift", AesHexCipher.toHex(new AesHexCipher(iv, key).encrypt(note)) + "|" + iv + "|" + key);
        GiftManager.requestGift();
        await(() -> note.equals(GiftManager.getResultText()));

        // An answer not in the hex|iv|key form must end in onGiftClosed on the listener.
        answers.put("/gv_request_gift", "broken");
        GiftManager.requestGift();
        await(() -> !closed.isEmpty());
        assertEquals(null, request("gv_confirm")); // state 1 (ready): no confirm request
    }

    @Test
    public void theOfferwallLoadsTheOfferRequestAndItsLinksCloseOrGoOut() throws Exception {
        GiftManager.init(activity, "key1", 7, 3, 2);
        // openGiftActivity starts the gift screen from the initializing activity; the screen is
        // then built from that intent.
        GiftManager.openGiftActivity();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        RentevoGiftActivity gift = Robolectric.buildActivity(RentevoGiftActivity.class, intent).setup().get();
        // The web view is taken as the first child of the content frame, so the screen's layout
        // must put it there.
        GiftWebView web = (GiftWebView) ((ViewGroup) gift.findViewById(android.R.id.content)).getChildAt(0);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url.startsWith(base + "offerwall?put="));
        JSONObject sent = payload(url);
        assertEquals("CPI_REQEST_OFFER", sent.getString("command"));
        assertEquals("key1", sent.getJSONArray("offer").getJSONObject(0).getString("app_key"));

        WebViewClient client = shadowOf(web).getWebViewClient();
        // An outside store link leaves through an ACTION_VIEW intent, while the second URL makes
        // the screen finish.
        client.shouldOverrideUrlLoading(web, "http://store.example/app");
        assertEquals(Intent.ACTION_VIEW, shadowOf(gift).getNextStartedActivity().getAction());
        client.shouldOverrideUrlLoading(web, "http://advance-service.vendor.example/B");
        assertTrue(gift.isFinishing());
    }
}
