/*
 * Checks VibeEffectPlayer and Device effects. Both run their work on Device.handlerThread's
 * looper, so each test idles that looper before checking the vibrator or the effect list.
 */
package com.dortara.uhl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVibrator;

@RunWith(RobolectricTestRunner.class)
public class VibeEffectPlayerTest {

    private static void runDelayedEffects() {
        shadowOf(Device.handlerThread.getLooper()).idle();
    }

    @Test
    public void playVibratesForTheGivenTimeAndStopCancels() {
        Context context = RuntimeEnvironment.getApplication();
        VibeEffectPlayer player = new VibeEffectPlayer(context);
        // play(120) only posts the work: the vibrator runs for 120 ms after the handler thread's
        // looper is idled.
        player.play(120);
        runDelayedEffects();
        ShadowVibrator vibrator = shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE));
        assertTrue(vibrator.isVibrating());
        assertEquals(120, vibrator.getMilliseconds());

        // stop cancels the vibration at once, without idling the looper.
        player.stop();
        assertFalse(vibrator.isVibrating());
        assertTrue(vibrator.isCancelled());
    }

    @Test
    public void aCreatedDelayedEffectLeavesTheDeviceList() {
        Device device = Device.open(RuntimeEnvironment.getApplication());
        // Once the effect has run, it is removed from device.effects.
        device.newRegularEffect(new RegularEffectParams(50, 0, 0, 0, 0, 0, 0, 0));
        runDelayedEffects();
        assertTrue(device.effects.isEmpty());
    }
}
