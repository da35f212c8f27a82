/*
 * Checks that the splash screen plays its video and finishes when playback ends. Also checks that
 * resource numbers the app code writes as constants equal the ids in the generated R class.
 */
package com.rentevo.fishing.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.VideoView;

import com.rentevo.live.IdRes;
import com.rentevo.live.LayoutRes;
import com.rentevo.live.StyleRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void playsTheSplashVideoAndFinishesCancelledOnCompletion() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity activity = controller.get();
        VideoView video = activity.findViewById(R.id.videoView);
        ShadowVideoView shadow = Shadows.shadowOf(video);
        // The video comes from the app's raw resources by id, through an android.resource URI with
        // the package name.
        assertEquals("android.resource://com.rentevo.fishing.global/" + R.raw.rentevo_ci_snd, shadow.getVideoURIString());
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());

        // Calling the completion listener directly stands in for the end of playback.
        shadow.getOnCompletionListener().onCompletion(null);

        assertTrue(activity.isFinishing());
        // The splash ends with RESULT_CANCELED rather than a success result.
        assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(activity).getResultCode());
    }

    @Test
    public void numbersWrittenInTheCodeMatchTheGeneratedResources() {
        // R's generated numbers can shift when resources are added or renamed. These checks then
        // fail until the RawIds, LayoutRes, IdRes and StyleRes constants are updated to match.
        assertEquals(R.raw.rentevo_ci_snd, RawIds.rentevo_ci_snd);
        assertEquals(R.raw.gestures, RawIds.gestures);
        assertEquals(R.raw.s000, RawIds.s000);
        assertEquals(R.layout.main, LayoutRes.main);
        assertEquals(R.layout.live_login, LayoutRes.live_login);
        assertEquals(R.layout.progressbar, LayoutRes.progressbar);
        assertEquals(R.id.LiveLoginWeb, IdRes.LiveLoginWeb);
        assertEquals(R.id.buttonLive, IdRes.buttonLive);
        assertEquals(R.id.FrameWelcomback, IdRes.FrameWelcomback);
        assertEquals(R.id.flayout, IdRes.flayout);
        assertEquals(R.id.titleImg, IdRes.titleImg);
        assertEquals(R.style.Transparent, StyleRes.Transparent);
    }
}
