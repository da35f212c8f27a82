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
import com.rentevo.fishing.global.PushActivity;
import com.rentevo.lib.device.DeviceInfo2;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** Push receipt: the manifest's receiver posts the notification and opens the popup, whose buttons act. */
@RunWith(RobolectricTestRunner.class)
public class PushReceiptTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications =
            (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    private Intent push(String pushtype, String popupTime) {
        return new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
                .putExtra("sender", "Fishing").putExtra("msg", "A big one bites")
                .putExtra("callback", "rentevo://event?addressId=7").putExtra("pushtype", pushtype)
                .putExtra("leftbtn", "Go").putExtra("popup_time", popupTime).putExtra("viewStyle", "1");
    }

    private PushActivity popup(String popupTime) {
        app.sendBroadcast(push("2", popupTime));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(app.getPackageName() + ".PushActivity", started.getComponent().getClassName());
        return Robolectric.buildActivity(PushActivity.class, started).setup().get();
    }

    @Test
    public void aPushPostsTheNotificationWithItsIconAndOpensThePopup() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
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
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            server.stop(0);
        }

        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Fishing", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("A big one bites", shown.extras.getString(Notification.EXTRA_TEXT));
        assertNotNull(shown.getLargeIcon());
        assertEquals("rentevo://event?addressId=7", shadowOf(shown.contentIntent).getSavedIntent().getDataString());

        Intent started = shadowOf(app).getNextStartedActivity();
        PushActivity popup = Robolectric.buildActivity(PushActivity.class, started).setup().get();
        assertEquals("Fishing", popup.messageTitle.getText().toString());
        assertEquals("A big one bites", popup.messageContent.getText().toString());
        popup.leftButton.performClick();
        assertEquals("rentevo://event?addressId=7", shadowOf(app).getNextStartedActivity().getDataString());
        assertTrue(popup.isFinishing());
    }

    @Test
    public void thePopupsCloseButtonsAndTimerOnlyClose() {
        PushActivity popup = popup("0");
        popup.rightButton.performClick();
        assertTrue(popup.isFinishing());

        popup = popup("0");
        popup.topCloseButton.performClick();
        assertTrue(popup.isFinishing());

        popup = popup("2");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(popup.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aLocalPushComesByAlarmUnlessPushIsOff() throws Exception {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        DeviceInfo2.scheduleLocalPush(app, 5, "title", "Fishing", "Come back", null, 60);
        alarms.getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();

        Notification shown = shadowOf(notifications).getNotification(5);
        assertEquals("Come back", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(app.getPackageName() + ".DRMLicensing",
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());

        PushPrefsContinuation.setPushEnabled(app, false);
        DeviceInfo2.scheduleLocalPush(app, 6, "title", "Fishing", "Come back", null, 60);
        alarms.getNextScheduledAlarm().operation.send();
        app.sendBroadcast(push("2", "0"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(notifications).size());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
