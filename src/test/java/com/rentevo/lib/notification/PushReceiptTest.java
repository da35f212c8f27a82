/*
 * Sends push intents through the application so that the receiver registered in the manifest
 * handles them. It then inspects the notifications posted and the popup activity that receiver
 * starts, building that activity from the started intent to press its buttons. push() holds the
 * extras the cases share, and popup() sends pushtype 2, which opens the popup. Other tests fire a
 * scheduled local push through its alarm and turn push off. They also run the game screen's upload
 * of a stored registration id to an HTTPS push server whose certificate is made within the test.
 */
package com.rentevo.lib.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import app.tasks.PushPrefsContinuation;
import com.rentevo.GameScreen;
import com.rentevo.TestLoop;
import com.rentevo.fishing.global.PushActivity;
import com.rentevo.lib.device.DeviceInfo2;
import com.rentevo.lib.gcm.GcmManager;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.time.Duration;

import javax.imageio.ImageIO;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** Push: registration with the push server; receipt, where the manifest's receiver posts the notification and opens the popup, whose buttons act. */
@RunWith(RobolectricTestRunner.class)
public class PushReceiptTest {
    /**
     * The Robolectric application records the activities that receivers start, so popups are read
     * back through shadowOf(app).
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications =
            (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    private Intent push(String pushtype, String popupTime) {
        // callback is the URI that both the notification's tap intent and the popup's left button
        // open, and leftbtn is that button's label.
        return new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
                .putExtra("sender", "Fishing").putExtra("msg", "A big one bites")
                .putExtra("callback", "rentevo://event?addressId=7").putExtra("pushtype", pushtype)
                .putExtra("leftbtn", "Go").putExtra("popup_time", popupTime).putExtra("viewStyle", "1");
    }

    private PushActivity popup(String popupTime) {
        // sendBroadcast only queues the delivery; idling the main looper runs the receiver before
        // the started intent is read.
        app.sendBroadcast(push("2", popupTime));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        // The popup is named by its class name within the app's package.
        assertEquals(app.getPackageName() + ".PushActivity", started.getComponent().getClassName());
        // Robolectric records the started intent without launching it, so the activity is built
        // from that intent.
        return Robolectric.buildActivity(PushActivity.class, started).setup().get();
    }

    @Test
    public void aPushPostsTheNotificationWithItsIconAndOpensThePopup() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank 200x160 PNG served as the large icon.
        ImageIO.write(new BufferedImage(200, 160, BufferedImage.TYPE_INT_RGB), "png", png);
        server.createContext("/icon.png", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        try {
            Intent intent = push("2", "0").putExtra("largeIconUrl",
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/icon.png");
            app.sendBroadcast(intent);
            // The idle covers the receiver's work, the icon fetch included, so the server can be
            // stopped right after and the icon is still present.
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            server.stop(0);
        }

        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Fishing", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("A big one bites", shown.extras.getString(Notification.EXTRA_TEXT));
        assertNotNull(shown.getLargeIcon());
        // The notification's tap intent carries the callback URI as its data.
        assertEquals("rentevo://event?addressId=7", shadowOf(shown.contentIntent).getSavedIntent().getDataString());

        Intent started = shadowOf(app).getNextStartedActivity();
        PushActivity popup = Robolectric.buildActivity(PushActivity.class, started).setup().get();
        assertEquals("Fishing", popup.messageTitle.getText().toString());
        assertEquals("A big one bites", popup.messageContent.getText().toString());
        // The left button opens the callback and then closes the popup.
        popup.leftButton.performClick();
        assertEquals("rentevo://event?addressId=7", shadowOf(app).getNextStartedActivity().getDataString());
        assertTrue(popup.isFinishing());
    }

    @Test
    public void twoPushesWithoutAnIdShowTwoNotifications() throws Exception {
        // The counter is private and static, so reflection is used to reset it.
        Field counter = NotificationHelper.class.getDeclaredField("notificationIdCounter");
        counter.setAccessible(true);
        counter.setInt(null, 0); // as on a fresh start: earlier tests in this JVM moved the static counter
        app.sendBroadcast(push("1", "0"));
        app.sendBroadcast(push("1", "0"));
        shadowOf(Looper.getMainLooper()).idle();
        // Each push draws its own id from the counter, so the second notification doesn't replace
        // the first.
        assertEquals(2, shadowOf(notifications).size());
    }

    @Test
    public void thePopupsCloseButtonsAndTimerOnlyClose() {
        // Each popup() call sends a new push; with popup_time 0 only the buttons close it.
        PushActivity popup = popup("0");
        popup.rightButton.performClick();
        assertTrue(popup.isFinishing());

        popup = popup("0");
        popup.topCloseButton.performClick();
        assertTrue(popup.isFinishing());

        popup = popup("2");
        // With popup_time 2, two seconds of looper time close the popup without opening the
        // callback.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(popup.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aLocalPushComesByAlarmUnlessPushIsOff() throws Exception {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Schedules id 5 with a delay of 60; sending the alarm's PendingIntent directly skips the
        // wait.
        DeviceInfo2.scheduleLocalPush(app, 5, "title", "Fishing", "Come back", null, 60);
        alarms.getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();

        Notification shown = shadowOf(notifications).getNotification(5);
        assertEquals("Come back", shown.extras.getString(Notification.EXTRA_TEXT));
        // A local push's tap opens DRMLicensing in the app, and no popup starts.
        assertEquals(app.getPackageName() + ".DRMLicensing",
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());

        // With push off, neither the alarm for id 6 nor a pushtype 2 broadcast adds a notification
        // or a popup, so the count stays at the 1 from id 5.
        PushPrefsContinuation.setPushEnabled(app, false);
        DeviceInfo2.scheduleLocalPush(app, 6, "title", "Fishing", "Come back", null, 60);
        alarms.getNextScheduledAlarm().operation.send();
        app.sendBroadcast(push("2", "0"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(notifications).size());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theGameScreenUploadsAStoredRegistrationIdToThePushServerAndKeepsIt() throws Exception {
        // the push server speaks HTTPS: a certificate for 127.0.0.1 made here, trusted by this test alone
        File keys = File.createTempFile("push", ".p12");
        // Only the path is kept, since keytool would otherwise try to load the existing empty file
        // as a keystore.
        keys.delete();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-keystore", keys.getPath(), "-storetype", "PKCS12", "-storepass", "secret", "-alias", "push",
                "-keyalg", "RSA", "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1").inheritIO().start();
        assertEquals(0, keytool.waitFor());
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keys)) {
            store.load(in, "secret".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, "secret".toCharArray());
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // The same store serves as the trust store, so this context trusts its own self-signed
        // certificate.
        tmf.init(store);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        List<String> uploads = Collections.synchronizedList(new ArrayList<>());
        server.createContext("/api/c_register.php", exchange -> {
            // Each upload is recorded as the query, a space, then the body.
            uploads.add(exchange.getRequestURI().getQuery() + " " + new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
            exchange.sendResponseHeaders(200, 1);
            // Every registration gets the same one-byte body, the character 0.
            exchange.getResponseBody().write('0');
            exchange.close();
        });
        server.start();
        SSLSocketFactory defaultTls = HttpsURLConnection.getDefaultSSLSocketFactory();
        // Installed as the JVM-wide default so the push upload's HTTPS connection accepts the
        // certificate; the previous factory is restored in finally.
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        System.setProperty("rentevo.push.url", "https://127.0.0.1:" + server.getAddress().getPort() + "/");
        try {
            GcmManager.register(app, "sender"); // the id GCM handed out on an earlier start
            // The stored id, which must be uploaded and must still be stored afterwards.
            String id = GcmManager.getRegistrationId(app);
            GameScreen.start();
            // The upload is asynchronous, and isRegisteredOnServer turning true marks its end.
            TestLoop.await(() -> GcmManager.isRegisteredOnServer(app));

            assertEquals(1, uploads.size());
            // The query must be encoding=form, and the body must carry device_token with the
            // stored id.
            assertTrue(uploads.get(0), uploads.get(0).startsWith("encoding=form "));
            assertTrue(uploads.get(0), uploads.get(0).contains("device_token=" + id));
            // The stored id is kept, not replaced, after the upload.
            assertEquals(id, GcmManager.getRegistrationId(app));
        } finally {
            System.clearProperty("rentevo.push.url");
            HttpsURLConnection.setDefaultSSLSocketFactory(defaultTls);
            server.stop(0);
            keys.delete();
        }
    }
}
