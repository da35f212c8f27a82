/*
 * Drives the launcher activity under Robolectric against a local auth server that each test starts
 * before and stops after. Outside a Korean locale the launcher is expected to hand off to the game
 * at once and then show the server's refusal. Under the ko-rKR qualifier with the Korean default
 * locale, it shows a terms web view first. Accepting the terms through the page's JavaScript
 * interface then leads to a blocking dialog whose OK button closes the launcher without starting
 * the game. The leading req= value of the first recorded request tells the two paths apart.
 */
package com.rentevo.lib.banner;

import static com.rentevo.TestLoop.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.rentevo.GameScreen;
import com.rentevo.lib.auth.AuthServer;
import com.rentevo.lib.config.ConfigKeys;
import com.rentevo.nexus2.NexusActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Locale;

/** The launcher: terms for a Korean locale, the game elsewhere, the auth server's refusal in force. */
@RunWith(RobolectricTestRunner.class)
public class LauncherStartTest {
    /**
     * Auth server for the current test; its REFUSAL text is what the dialogs must show, and its
     * requests list is checked for what the launcher sent.
     */
    private AuthServer auth;

    @Before
    public void startAuthServer() throws Exception {
        // Started anew for each test, so requests.get(0) is the first request of this test's
        // launcher.
        auth = AuthServer.start();
    }

    @After
    public void stopAuthServer() {
        auth.stop();
    }

    private static AlertDialog refusal() throws Exception {
        // The dialog can appear only after the launcher hears back from the auth server, so this
        // polls until Robolectric has recorded an alert dialog and then returns the latest one.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void elsewhereTheLauncherStartsTheGameWhileRegistrationIsRefused() throws Exception {
        // setup() runs create, start and resume, so the whole launch decision has run by the time
        // get() returns.
        NexusActivity launcher = Robolectric.buildActivity(NexusActivity.class).setup().get();

        assertTrue(NexusActivity.created);
        // A null authView means no terms screen was built under this default locale.
        assertNull(launcher.authView);
        Intent game = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, game.getAction());
        // The game is reached through an ACTION_VIEW intent whose data is the scheme joined to the
        // configured game package name.
        assertEquals("rentevo://" + ConfigKeys.getGamePackageName(), game.getDataString());
        assertTrue(game.hasExtra("profileBundle"));
        assertTrue(launcher.isFinishing());

        // The refusal still surfaces although the launcher is finishing, and its message must
        // equal the server's text exactly.
        assertEquals(AuthServer.REFUSAL, shadowOf(refusal()).getMessage().toString());
        // On this path the first request opens with req=2, whereas the Korean terms path expects
        // req=0.
        assertTrue(auth.requests.get(0).startsWith("req=2&"));
        // Because the server refused, no registration may be stored.
        assertFalse(ConfigKeys.isRegistered(launcher));
    }

    @Test
    public void aCallbackEndingInAddressIdStillStartsTheGame() throws Exception {
        // The callback's query is the bare key addressId with no value, an edge case that must not
        // stop the launch.
        Intent start = new Intent().putExtra("callback", "rentevo://back?addressId");
        NexusActivity launcher = Robolectric.buildActivity(NexusActivity.class, start).setup().get();

        assertEquals(Intent.ACTION_VIEW, shadowOf(launcher).getNextStartedActivity().getAction());
        assertTrue(launcher.isFinishing());
    }

    /** Accepts the Korean terms; the auth server's answer (or none) blocks: OK closes the launcher, no game. */
    private static AlertDialog acceptTermsAndPressOkOnTheAnswer(NexusActivity launcher) throws Exception {
        // Precondition: the terms view is showing and nothing has started yet, so the game is
        // waiting on the terms.
        assertEquals(View.VISIBLE, launcher.authView.getVisibility());
        assertNull(shadowOf(launcher).getNextStartedActivity());
        PolicyWebView web = findWebView(launcher.authView);
        // Only the prefix up to the CORP parameter is compared, so that parameter's value is left
        // free.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://live.example/all_terms.php?CORP="));

        ((AuthJsInterface) shadowOf(web).getJavascriptInterface("authapp")).auth_accept();

        // After the accept made through the page's authapp interface, a dialog is awaited whether
        // the server answered or could not be reached at all.
        AlertDialog dialog = refusal();
        // The terms state is already TERMS_BLOCKED while the dialog is up, before OK is pressed.
        assertEquals(ConfigKeys.TERMS_BLOCKED, ConfigKeys.getTermsState(launcher));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs what the click posted, so the checks below see the launcher
        // after OK.
        shadowOf(Looper.getMainLooper()).idle();
        // Even after OK no game starts: the block holds, and OK only finishes the launcher.
        assertNull(shadowOf(launcher).getNextStartedActivity());
        assertTrue(launcher.isFinishing());
        return dialog;
    }

    @Test
    @Config(qualifiers = "ko-rKR")
    public void inKoreaTheTermsComeFirstAndTheirRefusalKeepsTheGameClosed() throws Exception {
        // The @Config qualifier only sets the resource configuration, so the JVM default locale is
        // set to Korea as well.
        Locale.setDefault(Locale.KOREA);
        NexusActivity launcher = Robolectric.buildActivity(NexusActivity.class).setup().get();

        AlertDialog dialog = acceptTermsAndPressOkOnTheAnswer(launcher);
        assertEquals(AuthServer.REFUSAL, shadowOf(dialog).getMessage().toString());
        // req=0 on the terms path, against req=2 when the terms are skipped.
        assertTrue(auth.requests.get(0).startsWith("req=0&"));
    }

    @Test
    @Config(qualifiers = "ko-rKR")
    public void inKoreaAnAuthServerOutOfReachKeepsTheGameClosed() throws Exception {
        Locale.setDefault(Locale.KOREA);
        // With authUrl set to GameScreen.CLOSED, the auth server is out of reach for this launch.
        ConfigKeys.authUrl = GameScreen.CLOSED;
        NexusActivity launcher = Robolectric.buildActivity(NexusActivity.class).setup().get();

        acceptTermsAndPressOkOnTheAnswer(launcher);
        // Nothing reached the local server, yet the dialog and the closed launcher are the same as
        // for a refusal.
        assertTrue(auth.requests.isEmpty());
    }

    /**
     * Depth-first search in child order that returns the first PolicyWebView found, or null when
     * the tree has none.
     */
    private static PolicyWebView findWebView(View view) {
        if (view instanceof PolicyWebView) return (PolicyWebView) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                PolicyWebView found = findWebView(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
