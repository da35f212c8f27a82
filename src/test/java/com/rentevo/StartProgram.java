/*
 * Drives the app from its launch intent the way a device would. Each resolved activity is built
 * and set up, the main looper is drained, and the next activity it started is followed until none
 * is started. The last one must be a SkeletonLauncher. A local auth server runs for the whole walk
 * and is stopped in the finally block even when an assertion fails. The reached screen's decor
 * view is then printed as an indented tree, the collected log is printed, and the view is drawn
 * into a bitmap saved as a PNG.
 */
package com.rentevo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.rentevo.fishing.global.SkeletonLauncher;
import com.rentevo.lib.auth.AuthServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command: runs the launcher named by the manifest, follows the activities it
 * starts to the game screen, prints that screen's view tree and the program's log, and saves a
 * screenshot to target/start-screen.png (drawn with the native graphics that robolectric.properties sets).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class StartProgram {

    @Test
    public void start() throws Exception {
        // A null stream stops ShadowLog from echoing each entry as it is logged, so the log
        // appears once, in the section printed after the view tree.
        ShadowLog.stream = null;
        // Runs before the first activity is built, so whatever it sets is in place for every
        // screen's startup.
        GameScreen.pointServersAtThisMachine();
        AuthServer auth = AuthServer.start();
        try {
            Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Activity screen = null;
            while (intent != null) {
                // An activity-alias entry carries the real class in targetActivity; the alias's
                // own name is not a class that Class.forName could load.
                ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo;
                String name = info.targetActivity != null ? info.targetActivity : info.name;
                System.out.println("== starting " + name + " for " + intent);
                @SuppressWarnings("unchecked")
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
                screen = Robolectric.buildActivity(type, intent).setup().get();
                // Lets posted work run, and that work may be what starts the next activity;
                // reading getNextStartedActivity before this could end the walk early.
                shadowOf(Looper.getMainLooper()).idle();
                // Null ends the loop, and screen keeps the last activity that was built.
                intent = shadowOf(screen).getNextStartedActivity();
            }
            assertTrue(screen instanceof SkeletonLauncher);

            System.out.println("== view tree of " + screen.getClass().getName());
            View root = screen.getWindow().getDecorView();
            dump(root, "");
            System.out.println("== log");
            for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                System.out.println(item.tag + ": " + item.msg);
            }

            // The decor view may never have been given a size, and Bitmap.createBitmap rejects a
            // zero width or height, so both are raised to at least 1.
            int width = Math.max(root.getWidth(), 1);
            int height = Math.max(root.getHeight(), 1);
            Bitmap shot = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(shot));
            File file = new File("target/start-screen.png");
            FileOutputStream out = new FileOutputStream(file);
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            System.out.println("== screenshot " + file.getAbsolutePath() + " (" + width + "x" + height + ")");
        } finally {
            auth.stop();
        }
    }

    private static void dump(View view, String indent) {
        String id = "";
        // Views without an id report View.NO_ID (-1), so only positive ids are printed.
        if (view.getId() > 0) {
            // Ids whose top byte is 0x7f are the app's own resources and print as their entry
            // names. Other ids, such as ones set in code, print as numbers: 1190 has top byte 0
            // and prints as #1190.
            id = " #" + ((view.getId() >>> 24) == 0x7f ? view.getResources().getResourceEntryName(view.getId()) : String.valueOf(view.getId()));
        }
        // The visibility constants are 0, 4 and 8 (VISIBLE, INVISIBLE, GONE), so dividing by 4
        // gives the indexes 0, 1 and 2 into this array.
        String[] visibility = { "visible", "invisible", "gone" };
        System.out.println(indent + view.getClass().getSimpleName() + id + " [" + view.getLeft() + "," + view.getTop()
                + " " + view.getWidth() + "x" + view.getHeight() + "] " + visibility[view.getVisibility() / 4]);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // The walk is depth-first in child order, and each level adds two spaces of indent.
            for (int i = 0; i < group.getChildCount(); i++) dump(group.getChildAt(i), indent + "  ");
        }
    }
}
