/*
 * Exercises the game activity under Robolectric. Calls into the native side are observed through
 * GameScreen's native log, and calls from the native side are made by reflection on Natives.
 * GameRenderer.instance.drawFrame() stands in for the engine's frame so that queued input and UI
 * changes are taken up. Each test starts with an empty native log; most get a running screen from
 * GameScreen.start() and drain the main looper after each step.
 */
package com.rentevo.fishing.global;

import static com.rentevo.GameScreen.nativeLog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.rentevo.GameScreen;
import com.rentevo.fishing.ui.SkeletonUIControllerView;
import com.rentevo.lib.banner.BannerManager;
import com.rentevo.lib.banner.RentevoLogoView;
import com.rentevo.lib.banner.ZenPointsButton;
import com.rentevo.nexus2.GameActivity;
import com.rentevo.nexus2.GameRenderer;
import com.rentevo.nexus2.Natives;
import com.rentevo.nexus2.NexusActivity;
import com.rentevo.nexus2.cpi.GiftManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;

/** The game screen from the launcher on: its parts, UI status, keys, loading dialog and gift results. */
@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {

    @Before
    public void forgetNativeCalls() {
        GameScreen.clearNativeLog();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The native side reports a UI status; the engine's next frame redraws the controller. */
    private static void uiStatus(int status) throws Exception {
        Method m = Natives.class.getDeclaredMethod("OnUIStatusChange", int.class);
        m.setAccessible(true);
        m.invoke(null, status);
        GameRenderer.instance.drawFrame();
        idle();
    }

    @Test
    public void theLauncherStartsTheGameScreenWithAllItsParts() throws Exception {
        GameScreen.pointServersAtThisMachine();
        // The real start path: NexusActivity is set up, and the intent it started is handed to
        // SkeletonLauncher.
        NexusActivity launcher = Robolectric.buildActivity(NexusActivity.class).setup().get();
        ActivityController<SkeletonLauncher> controller =
                Robolectric.buildActivity(SkeletonLauncher.class, shadowOf(launcher).getNextStartedActivity()).setup();
        SkeletonLauncher game = controller.get();
        idle();

        assertSame(game, GameActivity.myActivity);
        assertTrue(GameActivity.uiViewControll instanceof SkeletonUIControllerView);
        assertNotNull(SkeletonUIControllerView.textEdit);
        // The banner container hangs under the flayout frame. Its children are found by fixed ids:
        // 1 for the points button, 301 for the logo, and 1190 to 1192 for three slots.
        ViewGroup root = BannerManager.getInstance().container;
        assertSame(game.findViewById(R.id.flayout), root.getParent());
        assertTrue(root.findViewById(1) instanceof ZenPointsButton);
        assertTrue(root.findViewById(301) instanceof RentevoLogoView);
        for (int slot : new int[] { 1190, 1191, 1192 }) assertNotNull(root.findViewById(slot));
        assertNotNull(Natives.nexusTouch);
        assertNotNull(Natives.nexusSensor);
        assertTrue(Natives.isHapticReady());
        String log = nativeLog();
        // Startup must have made these calls into the native side.
        assertTrue(log, log.contains("NativeIsNexusOne(0)"));
        assertTrue(log, log.contains("InitializeJNIGlobalRef()"));

        controller.pause().stop().destroy();
    }

    @Test
    public void withoutTheLauncherTheGameScreenSetsNothingUp() {
        GameScreen.pointServersAtThisMachine();
        // With the launcher flag cleared and no controller, the screen sets up nothing and starts
        // DRMLicensing instead.
        NexusActivity.created = false;
        GameActivity.uiViewControll = null;
        Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("rentevo://com.rentevo.fishing.global"));
        SkeletonLauncher game = Robolectric.buildActivity(SkeletonLauncher.class, intent).setup().get();
        assertNull(GameActivity.uiViewControll);
        Intent next = shadowOf(game).getNextStartedActivity();
        assertEquals("com.rentevo.fishing.global.DRMLicensing", next.getComponent().getClassName());
    }

    @Test
    public void uiStatusChangesFromTheNativeSideChangeTheScreen() throws Exception {
        SkeletonLauncher game = GameScreen.start().get();
        idle();

        // Status 16 shows and enables the text field, 26 swaps it for the number field, and 104
        // finishes the activity.
        uiStatus(16);
        assertEquals(View.VISIBLE, SkeletonUIControllerView.textEdit.getVisibility());
        assertTrue(SkeletonUIControllerView.textEdit.isEnabled());

        uiStatus(26);
        assertEquals(View.INVISIBLE, SkeletonUIControllerView.textEdit.getVisibility());
        assertEquals(View.VISIBLE, SkeletonUIControllerView.numberEdit.getVisibility());

        uiStatus(104);
        assertTrue(game.isFinishing());
    }

    @Test
    public void keysAdjustTheMusicHoldBackAndReachTheEngine() throws Exception {
        SkeletonLauncher game = GameScreen.start().get();
        idle();
        AudioManager audio = (AudioManager) game.getSystemService(Context.AUDIO_SERVICE);
        // Set to 5 first so volume-up has room to rise, whatever level the shadow started at.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        int before = audio.getStreamVolume(AudioManager.STREAM_MUSIC);

        assertTrue(game.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertEquals(before + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Back is not consumed in onKeyDown.
        assertFalse(game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));

        press(game, KeyEvent.KEYCODE_MENU);
        // Key down and key up reach the engine as events 2 and 3, carrying the key code.
        assertTrue(nativeLog(), nativeLog().contains("handleCletEvent(2, " + KeyEvent.KEYCODE_MENU + ", 0, 0)"));
        assertTrue(nativeLog(), nativeLog().contains("handleCletEvent(3, " + KeyEvent.KEYCODE_MENU + ", 0, 0)"));

        uiStatus(16); // a text field shows and takes the keys, then closes: they reach the controller again
        assertTrue(SkeletonUIControllerView.textEdit.hasFocus());
        GameScreen.clearNativeLog();
        // As on a device, dispatchKeyEventPreIme runs first, and only events no view takes there
        // go on to the activity.
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) { // Back, as the window hands it on
            KeyEvent back = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
            if (!game.getWindow().getDecorView().dispatchKeyEventPreIme(back)) game.dispatchKeyEvent(back);
        }
        // While the field has focus, Back reaches the engine once, as event 50, and nothing else
        // is sent.
        assertEquals("handleCletEvent(50, 0, 0, 0)\n", nativeLog());
        uiStatus(0);
        GameScreen.clearNativeLog();
        press(game, KeyEvent.KEYCODE_BACK);
        // With no field shown, Back reaches the engine as key event 2 with code -8 rather than its
        // Android key code.
        assertTrue(nativeLog(), nativeLog().contains("handleCletEvent(2, -8, 0, 0)"));
    }

    /** A key pressed and released on the screen, through the activity's window; the engine's next frames take them. */
    private static void press(SkeletonLauncher game, int key) {
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        GameRenderer.instance.drawFrame();
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        GameRenderer.instance.drawFrame();
    }

    @Test
    public void theLoadingDialogShowsAndHides() {
        SkeletonLauncher game = GameScreen.start().get();
        game.showLoadingDialog();
        idle();
        assertTrue(game.loadingDialog.isShowing());
        // The view under the id android.R.attr.theme turns visible with the dialog and invisible
        // after it.
        assertEquals(View.VISIBLE, game.findViewById(android.R.attr.theme).getVisibility());

        game.hideLoadingDialog();
        idle();
        assertFalse(game.loadingDialog.isShowing());
        assertEquals(View.INVISIBLE, game.findViewById(android.R.attr.theme).getVisibility());
    }

    @Test
    public void giftResultsReachTheEngine() throws Exception {
        SkeletonLauncher game = GameScreen.start().get();
        // GiftManager keeps the result JSON as text, and closing reports events 60 and 61 to the
        // engine.
        game.onGiftResult(new JSONObject("{\"gift\":3}"));
        assertEquals("{\"gift\":3}", GiftManager.getResultText());
        game.onGiftClosed();
        String log = nativeLog();
        assertTrue(log, log.contains("handleCletEvent(60, 0, 0, 0)"));
        assertTrue(log, log.contains("handleCletEvent(61, -1, -1, 0)"));
    }
}
