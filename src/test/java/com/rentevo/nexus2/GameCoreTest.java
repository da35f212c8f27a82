/*
 * Drives the game activity under Robolectric the way the native engine does: each test starts the
 * screen through GameScreen, then calls Natives methods directly or, through engine, by
 * reflection. It checks either the resulting Android state (views, dialogs, popups, clipboard,
 * alarms, started activities) or the lines recorded in GameScreen's native log. The log is cleared
 * right before the calls under test so that exact-string assertions see only their output. idle
 * drains the main looper so work the engine calls hand to the UI thread has run before views are
 * inspected. Timer callbacks are instead polled with TestLoop.await until enough lines appear.
 */
package com.rentevo.nexus2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rentevo.GameScreen;
import com.rentevo.TestLoop;
import com.rentevo.fishing.global.R;
import com.rentevo.fishing.global.SkeletonLauncher;
import com.rentevo.lib.checker.ByteEncoder;
import com.rentevo.lib.news.GvInterstitialActivity;
import com.rentevo.nexus2.ui.QueuedEvent;
import com.rentevo.nexus2.ui.UIEditNumber;
import com.rentevo.nexus2.ui.UIEditText;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The game activity core as the engine drives it: screen, events, popups and text input, timers, files and device. */
@RunWith(RobolectricTestRunner.class)
public class GameCoreTest {

    /** Calls a Natives method as the engine does through JNI, whatever its access. */
    static Object engine(String name, Object... args) throws Exception {
        // Matches on name and parameter count only, so argument types are never compared and
        // whichever matching method getDeclaredMethods yields first is the one invoked; the boxed
        // arguments must suit it or invoke throws.
        for (Method m : Natives.class.getDeclaredMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                // Lifts access checks so private Natives methods can be reached, as JNI reaches
                // them regardless of Java visibility.
                m.setAccessible(true);
                // The null receiver means only static methods can be called this way; the result
                // comes back boxed, or null for void methods.
                return m.invoke(null, args);
            }
        }
        // Reached only when no declared method has this name with args.length parameters.
        throw new NoSuchMethodException(name);
    }

    /**
     * Runs every task queued on the paused main looper, so UI changes posted by engine calls are
     * applied before the test reads views.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The calls of the native stand-in whose line holds the given text. */
    static String nativeCalls(String part) throws Exception {
        // Filters the newline-separated log, keeping each matching line with its newline so the
        // result compares exactly to a multi-line expected string; it is empty when nothing
        // matches.
        StringBuilder calls = new StringBuilder();
        for (String line : GameScreen.nativeLog().split("\n")) if (line.contains(part)) calls.append(line).append('\n');
        return calls.toString();
    }

    @Test
    @Config(qualifiers = "w720dp-h1280dp-port")
    public void theGameScreenSizesItselfShowsTitleVersionTipsAndCurtainAndResumesTheEngine() throws Exception {
        // Cleared before start so the InitializeJNIGlobalRef check can only pass on a call made by
        // this start.
        GameScreen.clearNativeLog();
        SkeletonLauncher game = GameScreen.start().get();
        assertEquals(800, GameActivity.gameScreenWidth); // 1280x720 once turned to landscape, then capped
        assertEquals(480, GameActivity.gameScreenHeight);
        assertSame(game.findViewById(R.id.titleImg), game.imgTitle);
        assertEquals("1.0.0", ((TextView) game.findViewById(R.id.versionTxt)).getText().toString());
        assertTrue(GameScreen.nativeLog().contains("InitializeJNIGlobalRef()"));

        // The tip text and title image are checked only after idle, and the tip must be one of the
        // English tips array entries.
        engine("showComponent", 1);
        idle();
        TextView tips = game.findViewById(R.id.loadingTips);
        assertTrue(Arrays.asList(game.getResources().getStringArray(R.array.tipsArray_en))
                .contains(tips.getText().toString()));
        assertEquals(View.VISIBLE, tips.getVisibility());
        assertEquals(View.VISIBLE, game.imgDefault.getVisibility());
        // Hiding leaves the tip and default image INVISIBLE rather than GONE, which the assertions
        // below pin down.
        engine("hideTitleComponent");
        idle();
        assertEquals(View.INVISIBLE, tips.getVisibility());
        assertEquals(View.INVISIBLE, game.imgDefault.getVisibility());
        game.showCurtain();
        assertEquals(View.VISIBLE, game.findViewById(R.id.curtain).getVisibility());
    }

    @Test
    public void engineEventsReachTheEngineOneAFrame() throws Exception {
        GameScreen.start();
        idle();
        // Cleared after start and idle, so the log holds only what the three frames below deliver.
        GameScreen.clearNativeLog();
        // The overload without the two extra texts still logs five text slots, with empty strings
        // in the missing places.
        Natives.NativeEventMessage(5000, "text", null, 201, 0L, 0);
        for (int i = 0; i < 3; i++) Natives.NativeEventMessage(25, "", "", "", "", 7, 0L, 1); // one in three kept
        // Three frames show the pacing: frame one sends the 5000 event, frame two the single kept
        // 25 event, and frame three only renders, each event going out before that frame's
        // NativeRender.
        for (int i = 0; i < 3; i++) GameRenderer.instance.drawFrame();
        assertEquals("handleCletEventEx(5000, text, null, , , 201, 0, 0)\nNativeRender()\n"
                + "handleCletEventEx(25, , , , , 7, 0, 1)\nNativeRender()\nNativeRender()\n", GameScreen.nativeLog());
    }

    @Test
    public void theChatInputSubmitsAndCancelsToTheEngine() throws Exception {
        GameScreen.start();
        idle();
        GameScreen.clearNativeLog();
        // Opens the chat dialog prefilled with "Bob"; the dialog is read back as the latest shown
        // dialog after idle.
        Natives.GVChatImeShow("name?", "Bob", 10, 150, 200, 40, 16, 8, 6, 1, 0xff000000, 0xffffffff, 0, true);
        idle();
        ChatInputDialog chat = (ChatInputDialog) ShadowDialog.getLatestDialog();
        assertTrue(chat.isShowing());
        assertEquals("Bob", chat.inputEditText.getText().toString());
        Natives.GVChatImeSetText("Bobby");
        idle();
        assertEquals("Bobby", chat.inputEditText.getText().toString());
        Natives.GVChatImeResize(200); // keeps the dialog above a 200 px band
        idle();
        // The window's y offset is measured from the top, so it is the game screen height less the
        // resized band and the rest of the layout offset.
        assertEquals(GameActivity.gameScreenHeight - 244, chat.getWindow().getAttributes().y);
        chat.inputEditText.append("!");
        // The text is read live from the edit field, so the appended "!" is seen before anything
        // is submitted.
        assertEquals("Bobby!", new String(Natives.GVChatImeGetText()));
        // The done action closes the dialog and queues a 5000 event carrying the text, which
        // leaves for the engine only at the next drawFrame.
        chat.inputEditText.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
        assertFalse(chat.isShowing());
        GameRenderer.instance.drawFrame();
        assertEquals("handleCletEventEx(5000, Bobby!, null, , , 201, 0, 0)\n", nativeCalls("handleCletEvent"));

        Natives.GVChatImeShow("", "Al", 0, 0, 200, 40, 16, 8, 6, 1, 0, 0, 0, true);
        idle();
        chat = (ChatInputDialog) ShadowDialog.getLatestDialog();
        chat.cancel();
        idle();
        assertFalse(chat.isShowing());
        assertFalse(Natives.GVChatImeIsVisible());
        // A cancel is not delivered through a frame here; the queued event carries the text the
        // dialog opened with and a time of -1.
        QueuedEvent cancelled = GameActivity.uiViewControll.eventQueue.pop();
        assertEquals(5000, cancelled.getType());
        assertEquals("Al", cancelled.getText1());
        assertEquals(-1L, cancelled.getTime());
    }

    @Test
    public void theMemoryPopupAndTheEditFieldsServeTheEngine() throws Exception {
        SkeletonLauncher game = GameScreen.start().get();
        idle();
        // The popup is built from plain views: child 0 is the title, child 2 the memory line
        // ending in "MB Total", and child 3 a row whose first child dismisses the popup when
        // clicked.
        Natives.showMemoryWarningPopup();
        idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup content = (ViewGroup) popup.getContentView();
        assertEquals("Memory Warning!", ((TextView) content.getChildAt(0)).getText().toString());
        assertTrue(((TextView) content.getChildAt(2)).getText().toString().endsWith("MB Total"));
        ((ViewGroup) content.getChildAt(3)).getChildAt(0).performClick();
        assertFalse(popup.isShowing());

        // Cleared so the only expected lines are the two events sent when each field finishes
        // editing.
        GameScreen.clearNativeLog();
        Natives.NexusSetMaxLengthTextInput(6);
        Natives.NexusSetText("Ann");
        UIEditText name = game.findViewById(R.id.text_edit);
        assertEquals("Ann", name.getText().toString());
        InputConnection ime = name.onCreateInputConnection(new EditorInfo());
        // The text change is made inside a batch edit, and getPlayerName reads the new text once
        // endBatchEdit has run.
        ime.beginBatchEdit();
        name.setText("안나");
        ime.endBatchEdit();
        assertEquals("안나", engine("getPlayerName"));
        // Worked number: the limit of 6 set above becomes 3 once the field holds non-letter text
        // such as Hangul.
        assertEquals(3, ((InputFilter.LengthFilter) name.getFilters()[0]).getMax()); // not letters: half
        // Done on the name field logs event 50, and done on the number field below logs event 51.
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        UIEditNumber number = game.findViewById(R.id.number_edit);
        Natives.NexusSetMaxLengthNumberInput(4);
        ime = number.onCreateInputConnection(new EditorInfo());
        ime.beginBatchEdit();
        number.setText("1234");
        ime.endBatchEdit();
        assertEquals("1234", GameActivity.uiViewControll.lastText);
        // The number field keeps its limit of 4 unhalved.
        assertEquals(4, ((InputFilter.LengthFilter) number.getFilters()[0]).getMax());
        number.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("handleCletEvent(50, 0, 0, 0)\nhandleCletEvent(51, 0, 0, 0)\n", GameScreen.nativeLog());
    }

    @Test
    public void nativeTimersCallTheEngineBackWithTheirIdAndStamp() throws Exception {
        GameScreen.start();
        idle();
        GameScreen.clearNativeLog();
        engine("OnAsyncTimerSet", 3, 500); // id 3 in 500 ms
        engine("OnAsyncTimerSet", 3, 0); // set again: the first one is dropped
        engine("OnAsyncTimerSet", 4, 99, 10); // id 4, stamp 99, in 10 ms
        // Waits until at least two timer lines exist, since the callbacks arrive asynchronously
        // rather than through idle.
        TestLoop.await(() -> nativeCalls("Timer").split("\n").length >= 2);
        // Exactly one line for id 3 shows the 500 ms setting never fired, and the two-argument
        // form reports a stamp of 0.
        assertEquals("NativeAsyncTimerCallBackTimeStemp(3, 0)\nNativeAsyncTimerCallBackTimeStemp(4, 99)\n",
                nativeCalls("Timer"));
    }

    @Test
    public void theEngineReadsAssetsFilesAndSavesAndGetsDeviceFacts() throws Exception {
        SkeletonLauncher game = GameScreen.start().get();
        idle();
        // An asset looked up by name reports a positive result and reads back as HTML.
        assertTrue((int) engine("isAssetExist", "circle_policy_h.html") > 0);
        assertTrue(new String((byte[]) engine("readAssete", "circle_policy_h.html")).contains("<"));
        File files = game.getFilesDir();
        Files.write(new File(files, "empty.dat").toPath(), new byte[0]);
        Files.write(new File(files, "level.dat").toPath(), "L1".getBytes());
        // An empty file in the files directory reads back as an empty array, not null.
        assertArrayEquals(new byte[0], (byte[]) engine("readAssete", "empty.dat"));
        assertEquals("L1", new String((byte[]) engine("readAssete", "level.dat")));
        assertEquals(2, engine("isDownloadFileExist", "level.dat"));

        // Plants a save the older way: ByteEncoder-encoded text under key "slot1" in the
        // "gameSave" preferences.
        game.getSharedPreferences("gameSave", 0).edit().putString("slot1", ByteEncoder.encode("old".getBytes())).commit();
        assertEquals(3, engine("isFileExist", "slot1"));
        assertEquals("old", new String((byte[]) engine("loadFile", "slot1"))); // moved to a file
        // Once loaded, the preference key is gone, so the save now lives only as a file.
        assertFalse(game.getSharedPreferences("gameSave", 0).contains("slot1"));
        assertEquals(3, engine("saveFile", "slot2", "new".getBytes()));
        assertEquals("new", new String((byte[]) engine("loadFile", "slot2")));
        assertEquals(1, engine("deleteFile", "slot2"));
        // After deleteFile the slot loads as null.
        assertNull(engine("loadFile", "slot2"));

        // The default locale is process-wide, so it is restored in finally to keep later tests
        // independent of this one.
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.JAPAN);
        try {
            assertEquals(3, Natives.getLocaleID());
        } finally {
            Locale.setDefault(before);
        }
        ConnectivityManager network = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Reports the active network's type, and -1 once no active network is set.
        assertEquals(ConnectivityManager.TYPE_WIFI, Natives.isNetAvailable());
        shadowOf(network).setActiveNetworkInfo(null);
        assertEquals(-1, Natives.isNetAvailable());

        // Copying also shows a toast with the same text; idle lets both take effect before they
        // are checked.
        engine("copyToClipboard", "GIFT-42");
        idle();
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("GIFT-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("GIFT-42", ShadowToast.getTextOfLatestToast());

        engine("setLocalPushNotification", 7, "Title".getBytes(), "Message".getBytes(), "Ticker".getBytes(),
                "cb".getBytes(), 60);
        AlarmManager alarms = (AlarmManager) game.getSystemService(Context.ALARM_SERVICE);
        Intent push = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals("Title", push.getStringExtra("title"));
        assertEquals("Ticker", push.getStringExtra("sender"));
        assertEquals("Message", push.getStringExtra("msg"));
        assertEquals("cb", push.getStringExtra("callback"));
        assertEquals("7", push.getStringExtra("gvNotificationId"));

        // Starts GvInterstitialActivity for result with request code 22229 and IS_UPDATE set to
        // "1".
        Natives.updateDialogue();
        ShadowActivity.IntentForResult update = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(22229, update.requestCode);
        assertEquals(GvInterstitialActivity.class.getName(), update.intent.getComponent().getClassName());
        assertEquals("1", update.intent.getStringExtra("IS_UPDATE"));
    }
}
