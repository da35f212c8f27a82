/*
 * Checks the app.bribetix.tracker receiver: it stores the referrer LINE_abc as given in
 * preferences "referrer_pref", and stores utm_source=other as "no_referrer".
 */
package app.bribetix.tracker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReferrerReceiverTest {

    /**
     * Sends the broadcast to this package only, idles the main looper so the receiver runs, then
     * reads back the stored referrer key.
     */
    private String broadcast(Context context, String referrer) {
        context.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .setPackage(context.getPackageName()).putExtra("referrer", referrer));
        shadowOf(Looper.getMainLooper()).idle();
        return context.getSharedPreferences("referrer_pref", Context.MODE_PRIVATE).getString("referrer", null);
    }

    @Test
    public void storesLineReferrersAndNoReferrerForOthers() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("LINE_abc", broadcast(context, "LINE_abc"));
        assertEquals("no_referrer", broadcast(context, "utm_source=other"));
    }
}
