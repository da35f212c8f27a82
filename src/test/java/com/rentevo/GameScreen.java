package com.rentevo;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import com.rentevo.fishing.global.SkeletonLauncher;
import com.rentevo.lib.checker.TimeSyncUrls;
import com.rentevo.lib.config.ConfigKeys;
import com.rentevo.nexus2.NexusActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

/** Starts the game screen the way the launcher does, with every server pointed at this machine. */
public final class GameScreen {
    /** A local port that nothing listens on: every server call fails at once. */
    public static final String CLOSED = "http://127.0.0.1:9/";

    private GameScreen() {
    }

    public static void pointServersAtThisMachine() {
        System.setProperty("rentevo.news.url", CLOSED);
        System.setProperty("rentevo.gift.server", CLOSED);
        System.setProperty("rentevo.gift.offerwall", CLOSED);
        System.setProperty("rentevo.live.loginUrl", CLOSED);
        System.setProperty("facebook.graph.url", CLOSED);
        ConfigKeys.authUrl = CLOSED;
        Arrays.fill(TimeSyncUrls.timeUrls, "https://127.0.0.1:9/");
        Arrays.fill(TimeSyncUrls.keyUrls, "https://127.0.0.1:9/");
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName());
        info.signatures = new Signature[] { new Signature("00") };
    }

    /** What the native stand-in has been called with (the NATIVE_STUB_LOG file), one call a line. */
    public static String nativeLog() throws java.io.IOException {
        java.io.File log = new java.io.File(System.getenv("NATIVE_STUB_LOG"));
        return log.exists() ? new String(java.nio.file.Files.readAllBytes(log.toPath()), "UTF-8") : "";
    }

    /** Forgets the native calls made so far. */
    public static void clearNativeLog() {
        new java.io.File(System.getenv("NATIVE_STUB_LOG")).delete();
    }

    /** The launcher has run (NexusActivity.created) and opens rentevo://<game package>. */
    public static ActivityController<SkeletonLauncher> start() {
        pointServersAtThisMachine();
        return open();
    }

    /** As start(), with the server addresses as they are set. */
    public static ActivityController<SkeletonLauncher> open() {
        NexusActivity.created = true;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("rentevo://" + ConfigKeys.getGamePackageName()));
        return Robolectric.buildActivity(SkeletonLauncher.class, intent).setup();
    }
}
