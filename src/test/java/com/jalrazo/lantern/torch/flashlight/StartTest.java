/*
 * Checks app start-up. The client id made on first start must survive a second run of the
 * Application's onCreate. The launcher screen must stay up until the looper idles for 1000 ms, and
 * then finish and lead to the main screen.
 */
package com.jalrazo.lantern.torch.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalrazo.lantern.torch.flashlight.launcher.LauncherActivity;
import com.jalrazo.lantern.torch.flashlight.main.MainActivity;
import com.jalrazo.lantern.torch.flashlight.utils.AppPreferences;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class StartTest extends AppTestCase {

    @Test
    public void applicationKeepsTheClientIdItMadeOnce() {
        String clientId = AppPreferences.getInstance().getClientId();
        assertEquals(36, clientId.length());

        ((FlashlightApplication) RuntimeEnvironment.getApplication()).onCreate();
        // onCreate runs a second time here, and an equal id shows that it reuses the stored id
        // instead of making a new one.
        assertEquals(clientId, AppPreferences.getInstance().getClientId());
    }

    /**
     * Starts the app as the home screen does and leaves it on the main screen.
     */
    @Test
    public void launcherOpensTheMainScreenAndFinishes() {
        ActivityController<LauncherActivity> launcher = launch();
        assertFalse(launcher.get().isFinishing());

        // The launcher must not finish before this idle but must have finished after it, so its
        // hand-off is timed and not immediate.
        idle(1000);

        assertTrue(launcher.get().isFinishing());
        // The main screen is taken from what the launcher started, so the test fails if the
        // launcher opened anything else.
        follow(MainActivity.class);
    }
}
