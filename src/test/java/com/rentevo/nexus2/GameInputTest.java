/*
 * Feeds synthetic touches, sensor events and engine sound and vibration calls through a started
 * game screen. It checks what reaches the Cocos2dx renderer, widgets added to the NexusView, the
 * Natives gesture and sensor queries, and Robolectric's media player, sound pool and vibrator
 * shadows. touch keeps a shared clock in static fields, so each event is 10 ms after the previous
 * one and every move or up carries its stroke's down time. stroke builds a complete down-move-up
 * gesture from point pairs. Gesture checks idle the looper for a second so recognition that runs
 * after a stroke has finished before the name is read.
 */
package com.rentevo.nexus2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Vibrator;
import android.view.MotionEvent;

import com.rentevo.GameScreen;
import com.rentevo.nexus2.sensor.SensorRegistry;
import com.rentevo.nexus2.ui.NexusView;
import com.rentevo.nexus2.ui.Widget;

import org.cocos2dx.lib.Cocos2dxRenderer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

import java.lang.reflect.Method;
import java.time.Duration;

/** Touch, gestures, tilt and shake, sound and vibration, from the game screen to the engine. */
@RunWith(RobolectricTestRunner.class)
public class GameInputTest {

    /**
     * Static, so it is shared across all tests in the class; time starts at 1000, only grows, and
     * is never reset between tests.
     */
    private static long downTime;
    private static long time = 1000;

    /** One touch through the game window, 10 ms after the previous one. */
    private static void touch(Activity game, int action, float x, float y) {
        time += 10;
        // Down time changes only on ACTION_DOWN, so the following moves and up are seen as one
        // gesture.
        if (action == MotionEvent.ACTION_DOWN) downTime = time;
        // Dispatching to the decor view sends the event through the whole window hierarchy, as a
        // real touch would travel.
        game.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(downTime, time, action, x, y, 0));
    }

    /** A single stroke through the points (x, y pairs). */
    private static void stroke(Activity game, float... xy) {
        touch(game, MotionEvent.ACTION_DOWN, xy[0], xy[1]);
        // Moves start at the second pair; the up repeats the last point, so a single pair gives a
        // down and an up at the same spot.
        for (int i = 2; i < xy.length; i += 2) touch(game, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1]);
        touch(game, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1]);
    }

    /**
     * Unlike GameCoreTest.engine, this calls every method that matches, discards the results, and
     * does nothing when none matches.
     */
    private static void engineCalls(String name, Object... args) throws Exception {
        for (Method m : Natives.class.getDeclaredMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                m.invoke(null, args);
            }
        }
    }

    @Test
    public void touchesReachTheRendererScaledToTheGameScreenWithOneUp() {
        Activity game = GameScreen.start().get();
        NexusView view = GameActivity.uiViewControll;
        final StringBuilder codes = new StringBuilder();
        // Records the action code the view hands each widget, to check it against what the
        // renderer receives.
        view.addWidget(new Widget() {
            public void onStart() { }
            public void onStop() { }
            public void onRelease() { }
            public void onTouch(int action, float x, float y, int pointerId) {
                codes.append(action).append(' ');
            }
        });

        touch(game, MotionEvent.ACTION_DOWN, 100, 50);
        assertEquals(23, Cocos2dxRenderer.lastType);
        // Coordinates are scaled by integer arithmetic: with a view 1600 px wide and a game screen
        // 800 px wide, x 100 arrives as 50.
        assertEquals(100 * GameActivity.gameScreenWidth / view.getWidth(), Cocos2dxRenderer.lastX);
        assertEquals(50 * GameActivity.gameScreenHeight / view.getHeight(), Cocos2dxRenderer.lastY);
        touch(game, MotionEvent.ACTION_MOVE, 120, 60);
        assertEquals(25, Cocos2dxRenderer.lastType);
        touch(game, MotionEvent.ACTION_UP, 120, 60);
        assertEquals(24, Cocos2dxRenderer.lastType);
        // The widget sees 101, 102 and 100 for down, move and up, and the single 100 confirms
        // exactly one up.
        assertEquals("101 102 100 ", codes.toString());
    }

    @Test
    public void flingsAndDrawnGesturesReachTheEngine() throws Exception {
        Activity game = GameScreen.start().get();
        Natives.NexusTouchGestureEnable(true);
        Natives.NexusTouchSetCheckGestureBuilder(true);
        Natives.NexusTouchSimpleFlingEnable(true, 200, 120);

        // i runs from 0 to 32, giving 33 points and 66 floats; the last point at angle 2π closes
        // the loop, and the radius wavers between 94 and 106.
        float[] circle = new float[66]; // drawn by hand: not quite round
        for (int i = 0; i <= 32; i++) {
            double r = 100 + 6 * Math.sin(i * 1.3);
            circle[2 * i] = (float) (200 + r * Math.cos(Math.PI * i / 16));
            circle[2 * i + 1] = (float) (200 + r * Math.sin(Math.PI * i / 16));
        }
        stroke(game, circle);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("BALL_GT_SP", Natives.NexusTouchGestureName());
        stroke(game, 200, 100, 205, 150, 210, 200, 215, 250, 220, 300); // a slanted line, top to bottom
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("BALL_GT_TB", Natives.NexusTouchGestureName());
        stroke(game, 100, 100, 200, 100, 300, 100, 200, 200, 100, 300, 200, 300, 300, 300); // a zigzag (Z)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The zigzag matches no known shape, so the name reads GESTURE_NONE.
        assertEquals("GESTURE_NONE", Natives.NexusTouchGestureName());

        GameScreen.clearNativeLog();
        // A near-horizontal stroke 240 px to the right over 40 ms, from down to up, logs event 42;
        // the upward stroke below logs event 43.
        stroke(game, 20, 300, 100, 302, 180, 304, 260, 306);
        assertTrue(GameScreen.nativeLog().contains("handleCletEvent(42, "));
        stroke(game, 150, 420, 152, 340, 154, 260, 156, 180);
        assertTrue(GameScreen.nativeLog().contains("handleCletEvent(43, "));
    }

    @Test
    public void tiltAndShakeAreReadFromTheSensors() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // All three sensors are added before the screen starts, so they exist when listeners are
        // registered.
        Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(orientation);
        shadowOf(sensors).addSensor(accelerometer);
        Sensor gyroscope = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
        shadowOf(sensors).addSensor(gyroscope);
        GameScreen.start();
        Natives.NexusSensorEnable(true);

        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(orientation).setValues(new float[] { 0, -30.5f, 10 }).setTimestamp(1).build());
        assertTrue(Natives.IsNexusSensorTopOrientation());
        assertTrue(Natives.IsNexusSensorLeftOrientation());
        // The -30.5 reading reports as -30, and the same reading sets both the top and the left
        // orientation flags.
        assertEquals(-30, Natives.GetNexusSensorXAngle());

        // Android stamps readings in nanoseconds: a calm second, then a jolt 20 ms later.
        long second = 1000000000L;
        // Only the third reading, 20 ms after the second, has sideways values.
        float[][] readings = { { 0, 0, 9.8f }, { 0, 0, 9.8f }, { 20, 5, 9.8f } };
        long[] stamps = { second, 2 * second, 2 * second + 20000000L };
        for (int i = 0; i < 3; i++) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer).setValues(readings[i]).setTimestamp(stamps[i]).build());
        }
        // The shake is reported once: the second query returns false, so reading it clears it.
        assertTrue(Natives.IsNexusSensorShakeDevice());
        assertFalse(Natives.IsNexusSensorShakeDevice());
        assertTrue(Natives.IsNexusSensorLeftAcceleration());

        final int[] turns = new int[1];
        // The callback counts gyroscope events; one event with 0.5 on x makes exactly one call.
        SensorRegistry.startGyroscopeListener(() -> turns[0]++);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(gyroscope).setValues(new float[] { 0.5f, 0, 0 }).setTimestamp(3 * second).build());
        assertEquals(1, turns[0]);
    }

    @Test
    public void soundsPlayFromTheRawResourcesStopAndVibrate() throws Exception {
        Activity game = GameScreen.start().get();
        // Gives every media source a duration of 100, so players can be prepared and started.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        final MediaPlayer[] played = new MediaPlayer[1];
        // Keeps the most recently created MediaPlayer so the test can inspect it.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> played[0] = player);

        // Sound 25 at volume 80 with looping plays raw resource s025 through a MediaPlayer at
        // volume 0.8.
        engineCalls("OnSoundPlay", 25, 80, true);
        ShadowMediaPlayer bgm = shadowOf(played[0]);
        assertEquals("s025", game.getResources().getResourceEntryName(bgm.getSourceResId()));
        assertEquals(ShadowMediaPlayer.State.STARTED, bgm.getState());
        assertTrue(played[0].isLooping());
        assertEquals(0.8f, bgm.getLeftVolume(), 0.001f);

        // Without looping, sound 5 is played through the static SoundPool, read by reflection to
        // check that s005 was played.
        engineCalls("OnSoundPlay", 5, 80, false);
        java.lang.reflect.Field pool = com.rentevo.nexus2.ui.SoundManager.class.getDeclaredField("soundPool");
        pool.setAccessible(true);
        assertTrue(shadowOf((android.media.SoundPool) pool.get(null)).wasResourcePlayed(com.rentevo.fishing.global.R.raw.s005));

        // Stopping ends the looping player, so its state becomes END.
        engineCalls("OnStopSound");
        assertEquals(ShadowMediaPlayer.State.END, bgm.getState());

        // Vibrating for 30 reaches the vibrator as 30 milliseconds.
        engineCalls("OnVibrate", 30);
        assertEquals(30, shadowOf((Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }
}
