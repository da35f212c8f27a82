/*
 * Builds the LiveLauncher screen with a layout factory that replaces some custom views with plain
 * View objects. It then checks that starting the screen opened the Live login page with the game's
 * fixed ids, and that the welcome and login buttons act. pageUrl idles the main looper and reads
 * the last URL loaded by the LiveLoginWeb view in the latest dialog.
 */
package com.rentevo.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.rentevo.live.IdRes;
import com.rentevo.nexus2.live.LiveWebView;
import com.rentevo.nexus2.live.RentevoLive;
import com.rentevo.nexus2.live.RentevoLiveButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The Live test screen: it starts the Live client, and its welcome and login buttons work. */
@RunWith(RobolectricTestRunner.class)
public class LiveLauncherTest {

    private static String pageUrl() {
        shadowOf(Looper.getMainLooper()).idle();
        LiveWebView web = ShadowDialog.getLatestDialog().findViewById(IdRes.LiveLoginWeb);
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void theScreenOpensTheLivePageAndItsButtonsWork() {
        ActivityController<LiveLauncher> controller = Robolectric.buildActivity(LiveLauncher.class);
        // layout main's game views (engine, game UI) stand in as plain views on this screen
        controller.get().getLayoutInflater().setFactory2(new LayoutInflater.Factory2() {
            @Override
            public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
                return onCreateView(name, context, attrs);
            }

            @Override
            public View onCreateView(String name, Context context, AttributeSet attrs) {
                // Class names starting with "org." or containing ".ui." become plain Views.
                // Returning null lets the inflater create every other view as usual.
                return name.startsWith("org.") || name.contains(".ui.") ? new View(context, attrs) : null;
            }
        });
        LiveLauncher launcher = controller.setup().get();
        assertTrue(launcher.findViewById(R.id.buttonLive) instanceof RentevoLiveButton);
        // Starting the screen opens the page with gid 13464, cid 10 and market 1, and without
        // log=1.
        assertTrue(pageUrl().startsWith(RentevoLive.shared().getLoginUrl() + "?gid=13464&cid=10&market=1"));

        View frame = launcher.findViewById(R.id.FrameWelcomback);
        // The welcome button toggles the frame between VISIBLE and INVISIBLE.
        launcher.findViewById(R.id.b_welcom).performClick();
        assertEquals(View.VISIBLE, frame.getVisibility());
        launcher.findViewById(R.id.b_welcom).performClick();
        assertEquals(View.INVISIBLE, frame.getVisibility());

        launcher.findViewById(R.id.b_login).performClick();
        // The login button opens the log=1 page.
        assertTrue(pageUrl().contains("?log=1&gid=13464"));
    }
}
