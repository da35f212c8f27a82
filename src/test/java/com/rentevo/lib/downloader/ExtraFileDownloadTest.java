/*
 * Walks the launcher's extra-file path end to end with a zip built in memory, served by a local
 * HTTP server whose first answer is a 500, and named through static ConfigKeys fields together
 * with its size. With a connected Wi-Fi network set, the launcher starts the downloader screen for
 * a result instead of starting the game. The downloader shows a failure dialog; its Retry fetches
 * the file, and the downloader finishes with result 2. Feeding that result back makes the launcher
 * start the game, whose activity then reads the entry's bytes from the downloaded file.
 */
package com.rentevo.lib.downloader;

import static com.rentevo.TestLoop.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.rentevo.lib.GvActivity;
import com.rentevo.lib.auth.AuthServer;
import com.rentevo.lib.config.ConfigKeys;
import com.rentevo.nexus2.NexusActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The launcher's extra file: downloaded by the downloader screen, then the game starts and reads from it. */
@RunWith(RobolectricTestRunner.class)
public class ExtraFileDownloadTest {

    @Test
    public void theLauncherDownloadsTheExtraFileThenStartsTheGameThatReadsIt() throws Exception {
        byte[] level = "level-1 data".getBytes("UTF-8");
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        // A single entry, levels/1.dat, whose bytes the game must later read back unchanged.
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("levels/1.dat"));
            out.write(level);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        List<String> ranges = Collections.synchronizedList(new ArrayList<>());
        server.createContext("/files/extra.zip", exchange -> {
            // getFirst returns null when no Range header is sent, and that is recorded as the
            // string "null".
            ranges.add(String.valueOf(exchange.getRequestHeaders().getFirst("Range")));
            if (ranges.size() == 1) { // the first answer fails
                exchange.sendResponseHeaders(500, -1);
            } else {
                // Later answers send the whole zip with its exact length.
                exchange.sendResponseHeaders(200, zip.size());
                exchange.getResponseBody().write(zip.toByteArray());
            }
            exchange.close();
        });
        server.start();
        // Gives the launcher's auth step a server on this machine; it is stopped in finally.
        AuthServer auth = AuthServer.start();
        ConfigKeys.additionalFileUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/files";
        ConfigKeys.additionalFileName = "extra.zip";
        // The expected size is the zip's exact byte count.
        ConfigKeys.additionalFileSize = String.valueOf(zip.size());
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Robolectric reports a connected Wi-Fi network as the active one for the launcher's
        // network checks.
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        try {
            NexusActivity launcher = Robolectric.buildActivity(NexusActivity.class).setup().get();
            ShadowActivity.IntentForResult request = shadowOf(launcher).getNextStartedActivityForResult();
            assertEquals(33339, request.requestCode);
            // Robolectric also records a start for a result among the started activities, so both
            // calls return the same intent.
            assertEquals(request.intent, shadowOf(launcher).getNextStartedActivity());
            // Unlike the no-download path, the launcher stays open to wait for the result.
            assertFalse(launcher.isFinishing());

            GvDownloaderActivity downloader =
                    Robolectric.buildActivity(GvDownloaderActivity.class, request.intent).setup().get();
            // The first GET met the 500, so the downloader's failure dialog is awaited.
            await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Download failed", shadowOf(failed).getTitle().toString());
            failed.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // Retry: one download
            // The retried download runs in the background, and the downloader finishing marks its
            // end.
            await(downloader::isFinishing);
            assertEquals(2, shadowOf(downloader).getResultCode());
            // A short pause and a looper idle let any trailing work settle before the request log
            // is read.
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            // Exactly two requests, neither with a Range header: the retry started again from the
            // beginning instead of resuming.
            assertEquals(Arrays.asList("null", "null"), ranges);

            // Hands result 2 back to the launcher, the same code the downloader finished with.
            shadowOf(launcher).receiveResult(request.intent, 2, null);
            Intent game = shadowOf(launcher).getNextStartedActivity();
            assertEquals("rentevo://" + ConfigKeys.getGamePackageName(), game.getDataString());
            assertTrue(launcher.isFinishing());

            // The game reads through downloadUrl and downloadFileName, so these now name the file
            // just fetched.
            ConfigKeys.downloadUrl = ConfigKeys.additionalFileUrl;
            ConfigKeys.downloadFileName = "extra.zip";
            Robolectric.buildActivity(GvActivity.class, game).create();
            // getAssetData must return the entry's bytes, with the launcher as the context.
            assertArrayEquals(level, DownloadFiles.getInstance().getAssetData(launcher, "levels/1.dat"));
        } finally {
            // Static fields outlive the test, so resetting them keeps later tests away from this
            // server.
            ConfigKeys.additionalFileUrl = ConfigKeys.downloadUrl = null;
            auth.stop();
            server.stop(0);
        }
    }
}
