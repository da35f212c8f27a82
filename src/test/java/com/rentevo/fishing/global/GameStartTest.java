package com.rentevo.fishing.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.rentevo.GameScreen;
import com.rentevo.nexus2.GameActivity;
import com.rentevo.nexus2.NexusActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameStartTest {

    @Test
    public void theLauncherLeadsToTheGameScreen() {
        GameScreen.pointServersAtThisMachine();
        NexusActivity launcher = Robolectric.buildActivity(NexusActivity.class).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        SkeletonLauncher game = Robolectric.buildActivity(SkeletonLauncher.class, next).setup().get();
        assertSame(game, GameActivity.myActivity);
        assertNotNull(GameActivity.uiViewControll);
    }
}
