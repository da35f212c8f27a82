/*
 * Tests the Facebook bridge end to end. Each test calls the Natives entry points the engine would
 * call, then completes Session or WebDialog as if the user had acted. It checks the events
 * reported back to the engine, which the native log records as handleCletEvent(111, ...) calls. A
 * local HttpServer on a free port stands in for the graph API; every request is recorded in calls
 * and answered by answer() from its path and query. Before each test the FacebookManager singleton
 * and the active Session are cleared by reflection, the game screen is started, and the graph URL
 * property is pointed at the server.
 */
package com.rentevo.fishing.facebook;

import static com.rentevo.TestLoop.await;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.widget.WebDialog;
import com.rentevo.GameScreen;
import com.rentevo.nexus2.Natives;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Facebook through the game screen: the native side's calls are made here, the graph is a local server. */
@RunWith(RobolectricTestRunner.class)
public class FacebookTest {
    /**
     * Three friends as FQL rows. answer() finds each row by its two-digit uid, which is characters
     * 7 and 8 of the string: substring(7, 9) of Ann's row is "11".
     */
    private static final String[] FRIENDS = { "{\"uid\":11,\"name\":\"Ann\",\"pic_square\":\"http://h/a.jpg\"}",
            "{\"uid\":22,\"name\":\"Bob\",\"pic_square\":\"http://h/b.gif\"}", "{\"uid\":33,\"name\":\"Cy\",\"pic_square\":\"http://h/c.png\"}" };
    /**
     * The server's handler thread writes this list while the test thread reads it, so a concurrent
     * list is used.
     */
    private final List<String> calls = new CopyOnWriteArrayList<>();
    /**
     * Volatile because the handler thread reads it while the test thread flips it.
     */
    private volatile boolean failMe;
    private HttpServer server;

    @Before
    public void startGame() throws Exception {
        // Static state left over from an earlier test is set back to null, so every test starts
        // with no manager and no session.
        for (Class<?> c : new Class<?>[] { FacebookManager.class, Session.class }) {
            java.lang.reflect.Field f = c.getDeclaredField(c == Session.class ? "activeSession" : "instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        // Port 0 lets the system pick a free port; the chosen port is read back below to build the
        // graph URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            // String.valueOf turns a missing query into the text "null", so q is never null in the
            // contains checks in answer().
            String path = ex.getRequestURI().getPath(), q = String.valueOf(ex.getRequestURI().getQuery());
            calls.add(ex.getRequestMethod() + " " + path + "?" + q);
            String body = answer(path, q);
            byte[] b = body.getBytes(UTF_8);
            // Any body containing "error" is sent with status 500, so the error replies from
            // answer() arrive as HTTP failures.
            ex.sendResponseHeaders(body.contains("error") ? 500 : 200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        server.start();
        GameScreen.start();
        System.setProperty("facebook.graph.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        // Drops what startup logged, so sent() only sees the events the test itself causes.
        GameScreen.clearNativeLog();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /**
     * Picks a reply by path and then by query. /me fails while failMe is set, and any path other
     * than /fql (the DELETEs) gets true. For /fql, the app-request query gets two request ids, a
     * query holding 404 gets an error, the is_app_user query gets Ann alone, and any other query
     * gets the friends whose uid is in its list.
     */
    private String answer(String path, String q) {
        if (path.equals("/me")) {
            return failMe ? "{\"error\":{\"message\":\"down\"}}" : "{\"id\":\"7\",\"name\":\"Me\",\"picture\":{\"data\":{\"url\":\"http://h/me.png\"}}}";
        }
        if (!path.equals("/fql")) return "true";
        if (q.contains("FROM apprequest")) return "{\"data\":[{\"request_id\":\"r1\"},{\"request_id\":\"r2\"}]}";
        if (q.contains("404")) return "{\"error\":{\"message\":\"no such user\"}}";
        if (q.contains("is_app_user = 1")) return "{\"data\":[" + FRIENDS[0] + "]}";
        StringBuilder data = new StringBuilder();
        for (String f : FRIENDS) {
            // The uid must sit between "(" or "," and "," or ")". A list (11,22) therefore matches
            // Ann and Bob but not Cy, and 133 would not match 33.
            if (q.matches(".*[(,]" + f.substring(7, 9) + "[,)].*")) data.append(data.length() > 0 ? "," : "").append(f);
        }
        return "{\"data\":[" + data + "]}";
    }

    private static boolean sent(String call) throws Exception {
        // Callers pass the text that follows 111 in the logged call, for example "201, 0, 0".
        return GameScreen.nativeLog().contains("handleCletEvent(111, " + call + ")");
    }

    /**
     * Completes a login with token tok and waits for the 201 event that a successful login
     * reports.
     */
    private static void logIn() throws Exception {
        Natives.socialRequestMappingToAccount();
        Session.getActiveSession().complete("tok", null);
        await(() -> sent("201, 0, 0"));
    }

    private static String text(byte[] b) {
        return new String(b, UTF_8);
    }

    @Test
    public void loginFetchesMeAndFriendsReportsFailuresAndLogout() throws Exception {
        failMe = true;
        Natives.socialRequestMappingToAccount();
        Session.getActiveSession().complete("tok", null);
        // With /me failing, login reports 202 instead of 201, and by then four GET /me requests
        // have reached the server.
        await(() -> sent("202, 0, 0"));
        assertEquals(4, calls.stream().filter(c -> c.startsWith("GET /me?")).count());
        assertFalse(sent("201, 0, 0"));
        assertEquals(Arrays.asList("read_friendlists"), Session.getActiveSession().getPermissions());
        assertTrue(calls.get(0).contains("access_token=tok"));

        failMe = false;
        // True when a request is started. The second call, after the info has arrived, returns
        // false.
        assertTrue(Natives.fbRequestMyInfo());
        // MemNo 7 comes from the id field of the /me reply.
        await(() -> Natives.socialGetMyMemNo() == 7);
        assertFalse(Natives.fbRequestMyInfo());
        assertEquals("Me", text(Natives.lineGetMyNickName()));
        assertEquals("tok", text(Natives.socialGetAuthTicket()));

        // Release reports 204 without waiting and empties the auth ticket.
        Natives.socialRequestReleaseAccount();
        assertTrue(sent("204, 0, 0"));
        assertFalse(Natives.lineIsAccountAuthorized());
        assertEquals("", text(Natives.socialGetAuthTicket()));

        GameScreen.clearNativeLog();
        Natives.socialRequestMappingToAccount();
        // A cancelled login reports nothing, while any other FacebookException reports 202.
        Session.getActiveSession().complete(null, new FacebookOperationCanceledException("back"));
        assertFalse(sent("202, 0, 0"));
        Natives.socialRequestMappingToAccount();
        Session.getActiveSession().complete(null, new FacebookException("denied"));
        assertTrue(sent("202, 0, 0"));
        logIn();
        assertTrue(Natives.lineIsAccountAuthorized());
    }

    @Test
    public void targetedProfilesAreSelectedByIndexAndMemNo() throws Exception {
        logIn();
        // After login only Ann (11) is a friend profile, because the is_app_user query answers
        // with her alone.
        assertEquals(Collections.singleton(11L), FacebookManager.getInstance().friendProfiles.keySet());
        // The second argument is the event code reported when the profiles arrive: 5 here, 1 when
        // -1 is passed, and 6 further down.
        Natives.socialRequestTargetProfiles(new long[] { 11, 22 }, 5);
        await(() -> sent("5, 0, 0"));
        // Index 1 of [11, 22] is Bob. Selection returns 1 on success and 0 for an index past the
        // end.
        assertEquals(1, Natives.lineSelectTargetProfileByIndex(1));
        assertEquals("Bob", text(Natives.socialGetStrProfileData("NAME")));
        assertEquals("", text(Natives.socialGetStrProfileData("THUM")));
        assertEquals(22, Natives.socialGetLongProfileData("MEMNO"));
        assertEquals(0, Natives.lineSelectTargetProfileByIndex(2));
        assertEquals(1, Natives.socialSelectTargetProfileByMemNo(11));
        assertEquals("http://h/a.jpg", text(Natives.socialGetStrProfileData("PHOTO")));
        // MemNo -1 selects the user's own profile, whose THUM_FNAME is the file name at the end of
        // the /me picture URL.
        assertEquals(1, Natives.socialSelectTargetProfileByMemNo(-1));
        assertEquals("me.png", text(Natives.socialGetStrProfileData("THUM_FNAME")));

        // A new request replaces the selectable list, now Cy alone, so 11 can no longer be
        // selected by memNo.
        Natives.socialRequestTargetProfiles(new long[] { 33 }, -1);
        await(() -> sent("1, 0, 0"));
        assertEquals(1, Natives.lineSelectTargetProfileByIndex(0));
        assertEquals("Cy", text(Natives.socialGetStrProfileData("NAME")));
        assertEquals(0, Natives.socialSelectTargetProfileByMemNo(11));

        // 55 has no row in the server's reply, so only Cy is listed and index 1 fails.
        Natives.socialRequestTargetProfiles(new long[] { 33, 55 }, 6);
        await(() -> sent("6, 0, 0"));
        assertEquals(0, Natives.lineSelectTargetProfileByIndex(1));

        // The query naming 404 gets an error reply, which is reported as result -2.
        Natives.socialRequestTargetProfiles(new long[] { 404 }, 5);
        await(() -> sent("5, -2, 0"));
    }

    @Test
    public void appRequestsAreFetchedAndDeletedInOneBatch() throws Exception {
        // Called before login; after login the server has seen only the 2 login requests.
        Natives.fbDeleteMyAppRequests();
        logIn();
        int before = calls.size();
        assertEquals(2, before);
        Natives.fbDeleteMyAppRequests();
        // One FQL query for the requests, then one DELETE per request id, each carrying the token.
        await(() -> calls.size() == before + 3);
        assertTrue(calls.get(before).contains("app_id=000000000000000 and recipient_uid = me()"));
        assertEquals(Arrays.asList("DELETE /r1?access_token=tok", "DELETE /r2?access_token=tok"), calls.subList(before + 1, before + 3));
    }

    @Test
    public void invitesGiftsAndFeedReportTheDialogsOutcome() throws Exception {
        logIn();
        // The duplicate 9 appears once in exclude_ids, joined after 11, the friend already
        // playing.
        Natives.fbSetInviteDisableList(new long[] { 9, 9 });
        Natives.socialSendInviteMessage("Fish", "Join");
        FacebookManager fm = FacebookManager.getInstance();
        assertEquals("[11,9]", fm.webDialog.getParameters().getString("exclude_ids"));
        Bundle invited = new Bundle();
        invited.putString("to[0]", "31");
        invited.putString("to[1]", "32");
        // The dialog returns invited ids as to[0], to[1] and so on. They are kept in order, and
        // the next invite excludes them too.
        fm.webDialog.complete(invited, null);
        assertTrue(sent("9, 0, 0"));
        assertNull(fm.webDialog);
        assertEquals(32, Natives.fbGetInviteSuccessMemNoByIdx(1));
        Natives.socialInviteResultFromClet(1);
        assertTrue(sent("10, 2, 0"));
        Natives.socialSendInviteMessage("Fish", "Join");
        assertEquals("[11,9,31,32]", fm.webDialog.getParameters().getString("exclude_ids"));
        // A failed invite dialog reports 12.
        fm.webDialog.complete(null, new FacebookException("network"));
        assertTrue(sent("12, 0, 0"));

        // Only ids among the friend profiles go into to, so 99 is dropped and the gift goes to 11.
        Natives.socialSendGiftMessage(new long[] { 99, 11 }, "Gift", "bait", 5);
        assertEquals("11", fm.webDialog.getParameters().getString("to"));
        Bundle request = new Bundle();
        request.putString("request", "555");
        fm.webDialog.complete(request, null);
        // A request id in the dialog's result is reported as result 1 on the given code.
        assertTrue(sent("5, 1, 0"));
        // With no known recipient no dialog opens, and result 0 is reported at once.
        Natives.socialSendGiftMessage(new long[] { 99 }, "Gift", "bait", 6);
        assertTrue(sent("6, 0, 0"));
        assertNull(fm.webDialog);

        Natives.socialSendBoastMessage(new long[] { 11 }, "Catch", "http://h/fish", "Big one", "http://h/fish.png", "fish.png");
        WebDialog feed = fm.webDialog;
        assertEquals("feed", feed.getAction());
        assertEquals(Arrays.asList("http://h/fish", "http://h/fish.png", "11"), Arrays.asList(
                feed.getParameters().getString("link"), feed.getParameters().getString("picture"), feed.getParameters().getString("to")));
        Bundle posted = new Bundle();
        posted.putString("post_id", "p1");
        feed.complete(posted, null);
        assertTrue(sent("7, 1, 0"));
        // With null targets there is no to. The cancel is reported through the looper, hence the
        // idle before the check.
        Natives.socialSendBoastMessage(null, "Catch", "http://h/fish", "Big one", "http://h/fish.png", "fish.png");
        fm.webDialog.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sent("7, 0, 0"));
        Natives.socialSendGiftMessage(new long[] { 11 }, "Gift", "bait", 5);
        WebDialog gift = fm.webDialog;
        Natives.socialCloseWebDialog();
        assertFalse(gift.isShowing());
    }
}
