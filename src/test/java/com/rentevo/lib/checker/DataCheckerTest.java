/*
 * Runs the game activity's data check under Robolectric with every time and key URL pointed at a
 * closed loopback port, so each network step fails and a stored list or the bundled one decides
 * the outcome. The stored data lives in the checkerData preferences: taskData holds the encoded
 * list of package names, and task holds an encoded checksum of that list. Each test seeds those
 * entries or the running processes, runs either the full setup or create followed by doJellyBeen,
 * and then waits for a dialog or for the pend flag to clear.
 */
package com.rentevo.lib.checker;

import static com.rentevo.TestLoop.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.rentevo.lib.GvActivity;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The game screen's data check, with its time and key servers out of reach. */
@RunWith(RobolectricTestRunner.class)
public class DataCheckerTest {

    @Before
    public void serversOutOfReach() {
        // Port 1 on loopback is expected to refuse connections; Arrays.fill keeps each array's
        // length and replaces every entry.
        Arrays.fill(TimeSyncUrls.timeUrls, "https://127.0.0.1:1/getTime.php");
        Arrays.fill(TimeSyncUrls.keyUrls, "https://127.0.0.1:1/?key=");
    }

    private static AlertDialog dialog() throws Exception {
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void theFirstResumeFindsAListedAppRunningAndWarns() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Package names separated by semicolons; the second one is made to look as if it is
        // running below.
        String list = "com.example.speedhack;com.example.memedit";
        // The checksum is taken over the plain list text, so both entries describe the same list.
        app.getSharedPreferences("checkerData", Context.MODE_PRIVATE).edit()
                .putString("taskData", ByteEncoder.encode(list.getBytes()))
                .putString("task", ByteEncoder.encode(ByteEncoder.checksum(list).getBytes())).commit();
        // Robolectric reports this single process as running under the second listed name.
        ActivityManager.RunningAppProcessInfo running = new ActivityManager.RunningAppProcessInfo(
                "com.example.memedit", 4242, new String[] {"com.example.memedit"});
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(running));

        // setup() goes through onResume, the first resume the test name refers to.
        Robolectric.buildActivity(GvActivity.class).setup();

        assertEquals("Warning: Unlawful activity", shadowOf(dialog()).getTitle().toString());
        // The warning path leaves pend false as well.
        assertFalse(GvActivity.pend);
    }

    @Test
    public void aFirstStartOfflineFallsBackToTheBundledList() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(GvActivity.class).setup();
        // pend turning false marks the end of the check, with the servers unreachable on this
        // first start.
        await(() -> !GvActivity.pend);

        String stored = app.getSharedPreferences("checkerData", Context.MODE_PRIVATE).getString("taskData", "");
        // The bundled list is what gets stored encoded, and no dialog is shown for it.
        assertEquals("org.example.gamehack;org.example.memoryeditor", new String(ByteEncoder.decode(stored)));
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aLaterCheckWithNothingStoredOffersARetryThatChecksAgain() throws Exception {
        // Only create() runs, so the check happens solely through the direct doJellyBeen call.
        GvActivity game = Robolectric.buildActivity(GvActivity.class).create().get();
        game.doJellyBeen();

        // With nothing stored and the servers out of reach, a Network Error dialog offers Retry.
        AlertDialog retry = dialog();
        assertEquals("Network Error", shadowOf(retry).getTitle().toString());
        assertEquals("Retry", retry.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());

        // Retry runs the check again, which fetches the list anew (here the bundled one) and keeps it
        retry.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        SharedPreferences stored = RuntimeEnvironment.getApplication().getSharedPreferences("checkerData", Context.MODE_PRIVATE);
        // The test passes once the retry has stored a list, which is the bundled one because the
        // servers still fail.
        await(() -> stored.contains("taskData"));
    }

    @Test
    public void storedTaskDataThatIsNotBase64WarnsOfTampering() throws Exception {
        // taskData cannot be decoded while task holds a proper checksum; the expected outcome is
        // the same warning as for a listed app running.
        RuntimeEnvironment.getApplication().getSharedPreferences("checkerData", Context.MODE_PRIVATE).edit()
                .putString("taskData", "@@not-base64@@")
                .putString("task", ByteEncoder.encode(ByteEncoder.checksum("com.example.memedit").getBytes())).commit();
        GvActivity game = Robolectric.buildActivity(GvActivity.class).create().get();
        game.doJellyBeen();

        assertEquals("Warning: Unlawful activity", shadowOf(dialog()).getTitle().toString());
    }
}
