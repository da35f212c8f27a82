/*
 * Serves a small zip and a plain three-byte file from a local HttpServer on a free port, then
 * calls the engine's Natives download entry points against it. It checks the unpacked files, the
 * download dialog and the first native log line. In these cases each download call returns the
 * size of the fetched body, while a paused activity makes the call return -1 with nothing written.
 * Dialog state is checked after idling the main looper, and the server is stopped in finally so
 * its port is freed even when an assertion fails.
 */
package com.rentevo.nexus2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.rentevo.GameScreen;
import com.rentevo.fishing.global.R;
import com.rentevo.fishing.global.SkeletonLauncher;
import com.rentevo.lib.download.FileUtils;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

/** The engine's downloads: a zip fetched from the given server and unpacked, with or without the download dialog. */
@RunWith(RobolectricTestRunner.class)
public class GameDownloadTest {

    /**
     * Decodes the whole file as UTF-8, matching how the test bodies were encoded.
     */
    static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    @Test
    public void theEngineDownloadsAZipAndItIsUnpacked() throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("maps/")); // the folder's own entry, as zip tools write it
            out.putNextEntry(new ZipEntry("maps/1.map"));
            out.write("sea".getBytes("UTF-8"));
        }
        // Port 0 lets the system pick a free port, which the URL below reads back from the bound
        // address.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/pack.zip", exchange -> {
            // The body length is declared exactly, so the client gets a fixed-length response of
            // zip.size() bytes.
            exchange.sendResponseHeaders(200, zip.size());
            exchange.getResponseBody().write(zip.toByteArray());
            exchange.close();
        });
        // Serves raw bytes that are not a zip, to check that such a file is saved without
        // unpacking.
        server.createContext("/pack.gzip", exchange -> {
            exchange.sendResponseHeaders(200, 3);
            exchange.getResponseBody().write("sea".getBytes("UTF-8"));
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/pack.zip";
        try {
            ActivityController<SkeletonLauncher> screen = GameScreen.start();
            SkeletonLauncher game = screen.get();
            shadowOf(Looper.getMainLooper()).idle();
            GameCoreTest.engine("hideComponent", 1); // English
            // Registers block counts for the data directory with StatFs before any download runs.
            ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 1000, 1000);
            File files = game.getFilesDir();
            // Cleared so the first logged line must come from the download below.
            GameScreen.clearNativeLog();

            // not silent, file 1 of 2: the download dialog shows the engine's index and count,
            // and stays up until the set's last file is done
            assertEquals(zip.size(), Natives.GetFileFromHttp_Ex(url, "dlc/", "pack.zip", 0, 1, 2, 0));
            // The zip unpacks under dlc/ in the files directory, its folder entry included, and
            // the archive itself is deleted afterward.
            assertEquals("sea", read(new File(files, "dlc/maps/1.map")));
            assertFalse(new File(files, "dlc/pack.zip").exists());
            assertTrue(GameScreen.nativeLog().startsWith("handleCletEvent(-1, 0, 0, 0)\n"));
            shadowOf(Looper.getMainLooper()).idle();
            Dialog shown = ShadowDialog.getLatestDialog();
            assertEquals("Downloading data (1/2)", ((TextView) shown.findViewById(R.id.textView_Title)).getText().toString());
            assertEquals("100%", ((TextView) shown.findViewById(R.id.textView_Text)).getText().toString());
            assertTrue(shown.isShowing());
            // File 2 of 2 reuses the same dialog, updates its title, then dismisses it.
            assertEquals(zip.size(), Natives.GetFileFromHttp_Ex(url, "dlc/", "pack.zip", 0, 2, 2, 0));
            shadowOf(Looper.getMainLooper()).idle();
            assertSame(shown, ShadowDialog.getLatestDialog());
            assertEquals("Downloading data (2/2)", ((TextView) shown.findViewById(R.id.textView_Title)).getText().toString());
            assertFalse(shown.isShowing());

            // silent: no dialog
            assertEquals(zip.size(), Natives.GetFileFromHttp(url, "dlc2/", "pack.zip", 1));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("sea", read(new File(files, "dlc2/maps/1.map")));
            assertSame(shown, ShadowDialog.getLatestDialog());

            // The DLC call takes an absolute folder path, built here from the files directory.
            String dir = FileUtils.getFilesDirPath(game) + "dlc3/";
            assertEquals(zip.size(), Natives.DLCDownloadFileAndUnZip(true, url, dir, "pack.zip", 1));
            assertEquals("sea", read(new File(dir, "maps/1.map")));
            assertFalse(new File(dir, "pack.zip").exists());
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dlc = ShadowDialog.getLatestDialog(); // the DLC dialog the engine asked for
            assertNotSame(shown, dlc);
            // the engine's flag off: the zip is still unpacked, and no new download dialog shows
            assertEquals(zip.size(), Natives.DLCDownloadFileAndUnZip(false, url, dir + "b/", "pack.zip", 1));
            assertEquals("sea", read(new File(dir, "b/maps/1.map")));
            shadowOf(Looper.getMainLooper()).idle();
            assertSame(dlc, ShadowDialog.getLatestDialog());
            // a file whose name only ends in "zip" is kept as it came
            assertEquals(3, Natives.DLCDownloadFileAndUnZip(false, url.replace(".zip", ".gzip"), dir + "c/", "pack.gzip", 1));
            assertEquals("sea", read(new File(dir, "c/pack.gzip")));
            // the engine's save lands in the folder it names, also without a closing slash
            assertEquals(3, Natives.DLCSaveDataToFile(dir + "c", "save.dat", "sea".getBytes("UTF-8")));
            assertEquals("sea", new String(Natives.DLCLoadDataFromFile(dir + "c", "save.dat"), "UTF-8"));

            screen.pause(); // nothing is fetched while the game is paused
            // Returns -1 and does not even create the target folder.
            assertEquals(-1, Natives.GetFileFromHttp(url, "dlc4/", "pack.zip", 1));
            assertFalse(new File(files, "dlc4").exists());
        } finally {
            server.stop(0);
        }
    }
}
