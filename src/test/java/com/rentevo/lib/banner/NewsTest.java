/*
 * Serves the news endpoints from an in-process HTTP server on a loopback port that the system
 * chooses, and points the news code at it through a system property. The handler logs each path
 * with its request body. It answers connect.html with a fixed update reply, index.html with the
 * banner list built here or the index override, and any other path with the bundled logo PNG, so
 * every banner image decodes to the same picture. Most tests build a plain activity, attach the
 * banner layer to its content view, add news slots and start a session. They then wait for
 * readyToDisplay before showing, clicking, hiding or ending. Other tests cover the game screen,
 * the update screen, and the logo view with its sound.
 */
package com.rentevo.lib.banner;

import static com.rentevo.TestLoop.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import com.rentevo.GameScreen;
import com.rentevo.fishing.global.R;
import com.rentevo.lib.GvActivity;
import com.rentevo.lib.core.MessageSender;
import com.rentevo.lib.news.GvInterstitialActivity;
import com.rentevo.lib.news.NewsManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The banner layer and the news session, set up on a plain activity as the game screen does it, and on the game screen. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {
    /**
     * Synchronized because the server's handler threads append while the test thread reads; each
     * entry is the path, a space, then the decoded body.
     */
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private HttpServer server;
    /**
     * Server root with a trailing slash; each banner's LOG_URL and URL are built on it, so clicks
     * and image fetches come back to this server.
     */
    private String base;
    private Activity host;
    /**
     * When set, replaces the generated list as the index.html reply; JUnit makes a new instance
     * per test, so it starts null and bannerList() is used.
     */
    private String index;

    @Before
    public void startNewsServer() throws Exception {
        // Port 0 lets the system pick a free port, and the actual port is read back into base.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // The body is read before replying, so the form fields of each request are kept for
            // the startsWith checks.
            requests.add(path + " " + new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
            // Any path other than the two pages gets the logo PNG, which covers every img<id>.png
            // and every log path.
            byte[] reply = path.equals("/connect.html") ? "{\"IS_UPDATE\":\"0\",\"LAST_UPDATE\":\"7\"}".getBytes()
                    : path.equals("/index.html") ? (index != null ? index : bannerList()).getBytes()
                    : getClass().getResourceAsStream("/assets/rentevo_logo.png").readAllBytes();
            // The response has a fixed length, so it must be the byte count of reply.
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        // The news code reads its server address from this property; the After method clears it so
        // other tests don't inherit it.
        System.setProperty("rentevo.news.url", base);
    }

    @After
    public void stopNewsServer() {
        server.stop(0);
        System.clearProperty("rentevo.news.url");
    }

    /**
     * fullType is empty or an extra field that starts with a comma; for example banner("21",
     * "log/21", "") gives LOG_URL base+"log/21" and URL base+"img21.png".
     */
    private String banner(String id, String log, String fullType) {
        return "{\"BANNER_ID\":\"" + id + "\",\"PUSH_RESPONSE_CD\":\"0\",\"LOG_URL\":\"" + base + log
                + "\",\"URL\":\"" + base + "img" + id + ".png\",\"PRIORITY\":1,\"DISPLAY_VOLUME\":3" + fullType + "}";
    }

    private String bannerList() {
        String address = "{\"AUTO_ROLLING\":0,\"REDISPLAY_RATE\":60,\"LAST_UPDATE\":7,\"BANNER_TYPE\":";
        // Address 1190 (type 1) holds banner 11 with a full-banner type, and address 1192 (type 2)
        // holds 21 and 22; 22's log path starts with close-pass, which the slot test expects to go
        // to the game as a message rather than open.
        return "{\"BANNER_ADDR_ID\":[\"1190\",\"1192\"],"
                + "\"1190\":" + address + "\"1\",\"BANNERS\":[" + banner("11", "log/11", ",\"FULL_BANNER_TYPE\":2") + "]},"
                + "\"1192\":" + address + "\"2\",\"BANNERS\":[" + banner("21", "log/21", "") + ","
                + banner("22", "close-pass/22", "") + "]}}";
    }

    /** The banner root with the gift button and the logo over the game screen. */
    private void bannerRoot() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // Clearing first keeps a singleton left over from an earlier test, with its old host, from
        // being reused.
        BannerManager.clearInstance();
        BannerManager.getInstance().setUp(host);
        BannerManager.getInstance().attachTo((ViewGroup) host.findViewById(android.R.id.content));
    }

    /** The banner root with three news slots, then a news session. */
    private void startGame() throws Exception {
        bannerRoot();
        // Three slots: 1192 and 1190 are in the served list, 1191 is not, so showing 1191 must
        // leave it hidden.
        NewsManager.addNewsView(host, 1192, 2, 1);
        NewsManager.addNewsView(host, 1190, 1, -1);
        NewsManager.addNewsView(host, 1191, 1, -1);
        NewsManager.startSession(host, "", "1.0.0", "1", "1|800|480");
        // Session start runs in the background, and waiting on readyToDisplay makes the request
        // log and the cached files complete before any assert.
        await(() -> NewsManager.readyToDisplay);
    }

    private SharedPreferences news() {
        // Preferences that hold the session's stored list, image ids and impression totals.
        return host.getSharedPreferences("GvNews", 0);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aSessionConnectsFetchesTheBannerListAndCachesEachImage() throws Exception {
        startGame();

        // Connect comes first and the index second; the empty app id shows up as APP_ID= in both
        // bodies.
        assertTrue(requests.get(0).startsWith("/connect.html APP_ID=&APP_VER=1.0.0&"));
        assertTrue(requests.get(1).startsWith("/index.html APP_ID=&APP_VER=1.0.0&"));
        // Ids are stored in list order across both addresses: 11 from 1190, then 21 and 22 from
        // 1192.
        assertEquals("[\"11\",\"21\",\"22\"]", news().getString("imageBannerIds", null));
        assertTrue(news().getString("GvNewsData", null).contains("BANNER_ADDR_ID"));
        for (String id : new String[] {"11", "21", "22"}) {
            // Each image is cached in the files dir under its banner id; bytes 1 to 3 of any PNG
            // signature read PNG.
            byte[] png = Files.readAllBytes(new File(host.getFilesDir(), id).toPath());
            assertEquals("PNG", new String(png, 1, 3, "US-ASCII"));
        }
    }

    @Test
    public void slotsSlideInOpenTheirLogUrlAndReportACloseToTheGame() throws Exception {
        startGame();
        List<String> messages = new ArrayList<>();
        // Captures what MessageSender delivers as "what obj", so the close message can be compared
        // below.
        MessageSender.getInstance().setHandler(new Handler(Looper.getMainLooper(), m -> messages.add(m.what + " " + m.obj)));
        NewsAddressView strip = (NewsAddressView) BannerManager.getInstance().findChildView(1192);

        // 1191 has no entry in the list, so its show request is expected to do nothing.
        NewsManager.showBanner(1192);
        NewsManager.showBanner(1190);
        NewsManager.showBanner(1191);
        idle();
        assertTrue(NewsManager.isBannerShown(1192));
        // While the strip is shown its bannerButton is hidden; it comes back once the strip
        // closes.
        assertEquals(View.INVISIBLE, strip.bannerButton.getVisibility());
        assertTrue(NewsManager.isBannerShown(1190));
        assertFalse(NewsManager.isBannerShown(1191));

        // Child 1 is banner 21: its click opens the log URL with the form fields as the query and
        // BANNER_ID last.
        strip.flipper.getChildAt(1).performClick();
        String opened = shadowOf(host).getNextStartedActivity().getDataString();
        assertTrue(opened.startsWith(base + "log/21?APP_ID=&"));
        assertTrue(opened.endsWith("&BANNER_ID=21"));

        // Child 0 is banner 22, whose close-pass log path is sent to the game as message 70
        // instead of being opened; two seconds of looper time let the delayed close finish.
        strip.flipper.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(Collections.singletonList("70 " + base + "close-pass/22"), messages);
        assertFalse(NewsManager.isBannerShown(1192));
        assertEquals(View.VISIBLE, strip.bannerButton.getVisibility());

        // Hiding still works after a close: the strip turns INVISIBLE and 1190 reports not shown.
        NewsManager.hideBanner(1192);
        NewsManager.hideBanner(1190);
        idle();
        assertEquals(View.INVISIBLE, strip.getVisibility());
        assertFalse(NewsManager.isBannerShown(1190));
    }

    @Test
    public void aListThatLacksAnAddressItNamesStillEndsReady() throws Exception {
        // Renaming 1190 to 1199 leaves BANNER_ADDR_ID naming an address that the list no longer
        // contains.
        index = bannerList().replace("\"1190\":", "\"1199\":");
        startGame();
        idle();
        // The main check is that the await in startGame returned despite the missing address.
        assertFalse(NewsManager.isBannerShown(1192));
    }

    @Test
    public void theNextConnectSendsTheImpressionsThatEndSessionStored() throws Exception {
        startGame();
        NewsManager.showBanner(1192);
        idle();
        NewsAddressView strip = (NewsAddressView) BannerManager.getInstance().findChildView(1192);
        // Flips from the first child to banner 21, so the totals below read 21:1 while 22, shown
        // without a flip, and 11, never shown, stay at 0.
        strip.flipper.showNext();
        // Robolectric's flipper flips without animating; on a device the flip plays this on the new banner.
        strip.flipper.getCurrentView().startAnimation(strip.flipper.getInAnimation());
        // One second of looper time lets the in animation run to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // Totals are stored as id:count| for each cached banner, in stored id order.
        NewsManager.endSession();
        assertEquals("11:0|21:1|22:0|", news().getString("totalImpressions", null));

        requests.clear();
        // A second session on the same host sends the stored totals in its connect body, and they
        // are removed from preferences afterwards.
        NewsManager.startSession(host, "", "1.0.0", "1", "1|800|480");
        await(() -> NewsManager.readyToDisplay);
        assertTrue(requests.get(0).contains("&IMPRESSION=11:0|21:1|22:0|&"));
        assertNull(news().getString("totalImpressions", null));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void onTheGameScreenTheBannerImagesDecodeAndShow() throws Exception {
        // The news URL is set again after pointServersAtThisMachine, so the game screen's session
        // talks to this test's server.
        GameScreen.pointServersAtThisMachine();
        System.setProperty("rentevo.news.url", base);
        GameScreen.open();
        await(() -> NewsManager.readyToDisplay);
        NewsManager.showBanner(1192);
        idle();

        NewsAddressView strip = (NewsAddressView) BannerManager.getInstance().findChildView(1192);
        // Native graphics mode lets BitmapFactory really decode the PNG, so sameAs compares actual
        // pixels.
        Bitmap logo = BitmapFactory.decodeStream(getClass().getResourceAsStream("/assets/rentevo_logo.png"));
        // Slot 1192 holds banners 21 and 22, so there are two image buttons, each showing the logo
        // that the server returned.
        assertEquals(2, strip.flipper.getChildCount());
        for (int i = 0; i < 2; i++) {
            Bitmap shown = ((BitmapDrawable) ((ImageButton) strip.flipper.getChildAt(i)).getDrawable()).getBitmap();
            assertTrue(logo.sameAs(shown));
        }

        // A message 70 with close-pass=3 in its URL must reach the native side, whose log shows
        // the handler called with 3.
        MessageSender.getInstance().sendMessage(70, base + "close-pass=3&from=news", 0);
        idle();
        assertTrue(GameScreen.nativeLog().contains("handleCletEvent(70, 3, 0, 0)"));
    }

    /**
     * Adds every Button in the tree to found, depth-first, and returns found.
     */
    private static List<Button> buttons(View view, List<Button> found) {
        if (view instanceof Button) found.add((Button) view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            buttons(((ViewGroup) view).getChildAt(i), found);
        }
        return found;
    }

    /** Opens the screen as NewsManager2.setNewsData does, presses its first button, and returns what that opened. */
    private static Intent pressFirst(String isUpdate, int buttonCount) {
        // IS_UPDATE is the only extra that changes between calls; TARGET_URL is the store link the
        // update button opens.
        Intent intent = new Intent().putExtra("IS_UPDATE", isUpdate).putExtra("NAME", "Version 2.0")
                .putExtra("DESCRIPTION", "A new version is out.").putExtra("TARGET_URL", "market://details?id=game");
        GvInterstitialActivity screen = Robolectric.buildActivity(GvInterstitialActivity.class, intent).setup().get();
        List<Button> found = buttons(screen.getWindow().getDecorView(), new ArrayList<Button>());
        // The screen must have buttonCount buttons: 2 for IS_UPDATE 2 and 1 for IS_UPDATE 1.
        assertEquals(buttonCount, found.size());
        found.get(0).performClick();
        assertEquals(GvActivity.RESULT_TO_CLOSE, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
        // Null when the button only closed the screen.
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void theUpdateScreenOpensTheStoreAndTheNoticeOnlyCloses() {
        Intent store = pressFirst("2", 2);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=game", store.getDataString());
        // The notice has a single button, which closes the screen without starting anything.
        assertNull(pressFirst("1", 1));
    }

    @Test
    public void theLogoComesToTheFrontAndPlaysItsSoundOverTheGiftButton() {
        bannerRoot();
        // Children 1 and 301 of the banner layer are the gift button and the logo view set up by
        // bannerRoot.
        View gift = BannerManager.getInstance().findChildView(1);
        RentevoLogoView logo = (RentevoLogoView) BannerManager.getInstance().findChildView(301);
        assertTrue(gift instanceof ZenPointsButton);
        assertTrue(gift.getBackground() != null);
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Robolectric's media player needs media info for each source: a length of 1000 ms with no
        // preparation delay lets it reach STARTED.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Records each player's shadow as it is created, so players.get(0) is the logo's sound.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));

        logo.showWithSound(R.raw.rentevo_ci_snd);
        idle();
        assertEquals(View.VISIBLE, logo.getVisibility());
        ViewGroup root = (ViewGroup) logo.getParent();
        // The logo becomes the last child of its parent, so it draws above the gift button.
        assertSame(logo, root.getChildAt(root.getChildCount() - 1));
        // The sound starts a little after the logo shows, and 300 ms of looper time is enough for
        // it to reach STARTED.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
    }
}
