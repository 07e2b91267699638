package com.jalrazo.lantern.torch.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.jalrazo.lantern.torch.flashlight.launcher.LauncherActivity;
import com.jalrazo.lantern.torch.flashlight.main.MainActivity;
import com.jalrazo.lantern.torch.flashlight.utils.AppPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class StartTest extends AppTestCase {

    @Test
    public void applicationKeepsTheClientIdItMadeOnce() {
        String clientId = AppPreferences.getInstance().getClientId();
        assertEquals(36, clientId.length());

        ((FlashlightApplication) RuntimeEnvironment.getApplication()).onCreate();
        assertEquals(clientId, AppPreferences.getInstance().getClientId());
    }

    /**
     * Starts the app as the home screen does and leaves it on the main screen.
     */
    @Test
    public void launcherOpensTheMainScreenAndFinishes() {
        Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        ActivityController<LauncherActivity> launcher =
                Robolectric.buildActivity(LauncherActivity.class, launch).setup();
        assertFalse(launcher.get().isFinishing());

        idle(1000);

        Intent next = shadowOf(launcher.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launcher.get().isFinishing());
        Robolectric.buildActivity(MainActivity.class, next).setup();
    }
}
