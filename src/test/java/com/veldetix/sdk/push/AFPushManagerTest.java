/*
 * Checks under Robolectric that AFPushManager tells its push intents from others and turns one
 * into a notification. An intent with message, click URL and push token counts; one with only the
 * message does not. The posted notification is read back through the notification manager's
 * shadow: its title and text, then the intent its tap sends, which must open VeldeTixPushActivity
 * with the click URL, token and target class.
 */
package com.veldetix.sdk.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.veldetix.ads.VeldeTixPushActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AFPushManagerTest {

    @Test
    public void showsANotificationThatOpensThePushAdScreen() {
        Application app = RuntimeEnvironment.getApplication();
        Intent push = new Intent().putExtra("ad_fresca_message", "New bait")
                .putExtra("ad_fresca_click_url", "http://ads.test/c").putExtra("ad_fresca_push_token", "{\"id\":7}");
        assertTrue(AFPushManager.isFrescaNotification(push));
        assertFalse(AFPushManager.isFrescaNotification(new Intent().putExtra("ad_fresca_message", "New bait")));

        AFPushManager.showNotification(app, push, Application.class, "Fishing", android.R.drawable.ic_dialog_info, 1000L);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Robolectric's shadow looks the notification up by id, so the test expects it to be
        // posted under id 0.
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("Fishing", shadowOf(notification).getContentTitle());
        assertEquals("New bait", shadowOf(notification).getContentText());
        // The PendingIntent's shadow returns the Intent it was built from, so the extras can be
        // read without firing it.
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(VeldeTixPushActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://ads.test/c", opened.getStringExtra("ad_fresca_click_url"));
        assertEquals("{\"id\":7}", opened.getStringExtra("ad_fresca_push_token"));
        assertEquals(Application.class, opened.getSerializableExtra("ad_fresca_target_class"));

        // A second push, copied from the first but with another click URL, must land under the
        // same id 0 and replace the earlier tap intent.
        AFPushManager.showNotification(app, new Intent(push).putExtra("ad_fresca_click_url", "http://ads.test/d"),
                Application.class, "Fishing", android.R.drawable.ic_dialog_info, 2000L);
        opened = shadowOf(shadowOf(manager).getNotification(0).contentIntent).getSavedIntent();
        assertEquals("http://ads.test/d", opened.getStringExtra("ad_fresca_click_url"));
    }
}
