/*
 * Sends the Play Store's INSTALL_REFERRER broadcast to this package and, once the main looper has
 * delivered it, checks what the receiver stored in its preferences.
 */
package com.rentevo.fishing.global;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReferrerReceiverTest {

    @Test
    public void theStoreBroadcastKeepsTheUtmValuesForTheLauncher() {
        Context context = RuntimeEnvironment.getApplication();
        // Only utm_ keys that have a value are kept. gclid is not a utm_ key and utm_term has no
        // "=", so the expected map holds two entries.
        context.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(context.getPackageName())
                .putExtra("referrer", "utm_source=fish&utm_campaign=spring&gclid=7&utm_term"));
        shadowOf(Looper.getMainLooper()).idle();

        Map<String, String> expected = new HashMap<String, String>();
        expected.put("utm_source", "fish");
        expected.put("utm_campaign", "spring");
        assertEquals(expected, ReferrerReceiver.loadReferrerParams(context));
        // The preferences also hold INSTALL_REFERRER under the key refferer_a.
        assertEquals("INSTALL_REFERRER",
                context.getSharedPreferences("Referrer_Data", Context.MODE_PRIVATE).getString("refferer_a", null));
    }
}
