/*
 * Tests the RentevoLive singleton against a fresh activity per test. start initializes it with 7,
 * 3 and 2, sets verification data and records every event passed to the shared listener. The login
 * page is read from the LiveWebView in the latest dialog, and web.login plays a successful login
 * so the tests can check events, kept credentials and the URLs built from them. Contacts is a
 * content provider registered under the contacts authority whose static rows feed the phone book.
 * FriendDataManager tracks which numbers were handed over and is released after use, so the next
 * shared call starts from stored data.
 */
package com.rentevo.nexus2.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;

import com.rentevo.live.IdRes;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Live client: login page and kept login, the Live button, the phone book handed over at login. */
@RunWith(RobolectricTestRunner.class)
public class RentevoLiveTest {
    /** The phone book. */
    public static final class Contacts extends ContentProvider {
        /**
         * Static so a test can fill it before the provider is queried. Each row is number then
         * name and must match the column count and order of the caller's projection.
         */
        static final List<String[]> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Selection, arguments and order are ignored, and every row is returned.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] row : rows) cursor.addRow(row);
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private final List<Integer> events = new ArrayList<>();
    private final RentevoLive live = RentevoLive.shared();
    private Activity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The values 7, 3 and 2 show up in the login URL as gid, cid and market.
        live.initialize(activity, 7, 3, 2);
        // The first value becomes the phone parameter of the login URL.
        live.setVerificationInfo("0101234", "dev", "aid", "model", "os", "ko_KR", "45005");
        live.setLiveEventListener(new RentevoLive.RentevoLiveEventListener() {
            @Override
            public void onEvent(int event) {
                events.add(event);
            }
        });
    }

    private static LiveWebView page() {
        shadowOf(Looper.getMainLooper()).idle();
        // Idles the main looper so any pending dialog is shown before the latest one is looked up.
        return ShadowDialog.getLatestDialog().findViewById(IdRes.LiveLoginWeb);
    }

    private void contacts(String... numbersAndNames) {
        // READ_CONTACTS is granted before the provider is set up. Arguments alternate number and
        // name, so an odd count would index past the end.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        Contacts.rows.clear();
        for (int i = 0; i < numbersAndNames.length; i += 2) Contacts.rows.add(new String[] {numbersAndNames[i], numbersAndNames[i + 1]});
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theLoginPageLogsInAndTheLoginIsKept() {
        List<Integer> own = new ArrayList<>();
        live.requestLogin(new RentevoLive.RentevoLiveEventListener() {
            @Override
            public void onEvent(int event) {
                own.add(event);
            }
        });
        LiveWebView web = page();
        // requestLogin puts log=1 before the header. Dismissing the page sends -2 only to the
        // request's own listener, leaving the shared one empty.
        assertEquals(live.getLoginUrl() + "?log=1&" + live.getLoginHeader(), shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("gid=7&cid=3&market=2&phone=0101234"));
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        assertEquals(Arrays.asList(-2), own);
        assertTrue(events.isEmpty());

        live.checkLogin();
        web = page();
        // checkLogin loads the plain page without log=1. A successful login sends 1 to the shared
        // listener, closes the dialog and keeps the id, password and login string.
        assertEquals(live.getLoginUrl() + "?" + live.getLoginHeader(), shadowOf(web).getLastLoadedUrl());
        web.login("kim", "pw1", "LS-123");
        idle();
        assertEquals(Arrays.asList(1), events);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("kim", live.getLoginId());
        assertEquals("pw1", live.getLoginPw());
        assertEquals("LS-123", live.getLoginString());

        // With welcome-back on and a kept login, checkLogin reports 1 again and shows a toast with
        // the login id.
        live.setWelcomebackEnable(true);
        live.checkLogin();
        idle();
        assertEquals(Arrays.asList(1, 1), events);
        assertEquals("Welcome back! kim", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theLiveButtonShowsHidesAndOpensTheLoginThenTheLivePage() {
        RentevoLiveButton button = new RentevoLiveButton(activity, null);
        activity.setContentView(button);
        // The button is its own click listener.
        button.setOnClickListener(button);
        live.setLiveButton(button);
        live.showLiveButton();
        idle();
        assertEquals(View.VISIBLE, button.getVisibility());
        live.hideLiveButton();
        idle();
        assertEquals(View.GONE, button.getVisibility());

        // Before login, a click opens the log=1 page. After login, a click loads the plain page,
        // whose header ends with the kept login string.
        button.performClick();
        LiveWebView web = page();
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("?log=1&"));
        web.login("kim", "pw1", "LS-123");
        idle();
        button.performClick();
        assertEquals(live.getLoginUrl() + "?" + live.getLoginHeader(), shadowOf(page()).getLastLoadedUrl());
        assertTrue(live.getLoginHeader().endsWith("&login=LS-123"));
    }

    @Test
    public void newPhoneNumbersGoWithTheLoginPageAndCountAsHandedOverAfterLogin() {
        contacts("0101", "Ann", "0102", "");
        // Re-initialized with an extra argument 1, after which the page URL carries the numbers in
        // a phonebook parameter joined by "|" in no fixed order, hence the set comparison.
        live.initialize(activity, 7, 3, 2, 1);

        live.checkLogin();
        LiveWebView web = page();
        String sent = Uri.parse(shadowOf(web).getLastLoadedUrl()).getQueryParameter("phonebook");
        assertEquals(new HashSet<>(Arrays.asList("0101", "0102")), new HashSet<>(Arrays.asList(sent.split("\\|"))));
        web.login("kim", "pw1", "LS-123");
        idle();
        // After login, the shared listener gets 1 and then 32.
        assertEquals(Arrays.asList(1, 32), events);

        // the stored empty name reads back as null and is written again
        Contacts.rows.add(new String[] {"0103", "Cid"});
        FriendDataManager friends = FriendDataManager.shared(activity);
        // Only the new number 0103 is returned. After processedSuccess and a release, a fresh
        // manager finds nothing new, so the handed-over state was stored.
        assertEquals("0103", friends.checkAndUpdatePhonebook());
        friends.processedSuccess();
        FriendDataManager.release();
        assertNull(FriendDataManager.shared(activity).checkAndUpdatePhonebook());
        FriendDataManager.release();
    }

    @Test
    public void storedRecordsUnderAnotherTagAreSkipped() throws Exception {
        contacts("0109", "Dan");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // Builds the stored data by hand: for each tag, a tag byte, a short count of 1 and one
        // record for 0109. Only the processed tag marks 0109 as handed over, and the record under
        // the other tag is skipped.
        for (byte tag : new byte[] {FriendDataManager.tagFacebookFriends, FriendDataManager.tagProcessedContactFriends}) {
            out.writeByte(tag);
            out.writeShort(1);
            new FriendDataManager.FriendRecord(null, new RentevoLive.ContactRecord("0109", "Dan")).serialize(out);
        }
        FriendDataManager friends = FriendDataManager.shared(activity);
        // Stored data is handed in Base64-encoded through Base64Ne.
        friends.setContackData(activity, Base64Ne.encode(bytes.toByteArray()));
        assertNull(friends.checkAndUpdatePhonebook());
        FriendDataManager.release();
    }
}
