/*
 * Base for the app's Robolectric tests. After each test the @After hook clears the static
 * singletons and the default EventBus through reflection, so no state carries into the next test.
 * The helpers start the launcher as the home screen would, take and follow intents the app starts,
 * install a fake torch camera and advance the main looper's clock.
 */
package com.jalrazo.lantern.torch.flashlight;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;

import com.jalrazo.lantern.torch.flashlight.ad.manager.AppOpenAdManager;
import com.jalrazo.lantern.torch.flashlight.ad.manager.InterstitialAdManager;
import com.jalrazo.lantern.torch.flashlight.ad.manager.NativeAdManager;
import com.jalrazo.lantern.torch.flashlight.core.FlashlightController;
import com.jalrazo.lantern.torch.flashlight.launcher.LauncherActivity;
import com.jalrazo.lantern.torch.flashlight.utils.AppPreferences;
import com.jalrazo.lantern.torch.flashlight.utils.SoundManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * Runs each test in a fresh app: the app's singletons outlive a Robolectric test, so they are
 * dropped after it, before the next test's application starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    @After
    public void resetSingletons() throws Exception {
        for (Class<?> type : new Class<?>[]{AppPreferences.class, SoundManager.class,
                FlashlightController.class, InterstitialAdManager.class, AppOpenAdManager.class,
                NativeAdManager.class}) {
            setStatic(type, "instance", null);
        }
        // AppPreferences also caches its preferences in a static field, tied to the finished
        // test's application.
        setStatic(AppPreferences.class, "prefs", null);
        // Clearing EventBus's default instance drops the subscribers that the finished test's
        // activities registered.
        setStatic(EventBus.class, "defaultInstance", null);
    }

    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        // getDeclaredField finds only fields declared in that exact class, not inherited ones.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    protected static Context context() {
        return FlashlightApplication.getContext();
    }

    /**
     * Starts the app as the home screen does.
     */
    protected static ActivityController<LauncherActivity> launch() {
        // The launch intent carries the launcher's action and category, as a tap on the home
        // screen would.
        Intent intent = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        return Robolectric.buildActivity(LauncherActivity.class, intent).setup();
    }

    protected static Intent next() {
        // Each call removes the intent it returns from the application's queue and returns null
        // when nothing was started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Builds the screen that the app has just started.
     */
    protected static <T extends Activity> ActivityController<T> follow(Class<T> type) {
        Intent intent = next();
        // Building with the started intent keeps its extras for the new screen.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /**
     * Adds a back camera with a flash unit, the torch that the app drives.
     */
    protected static void addTorchCamera() {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(characteristics).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        // Camera id "0" is the one torchOn reads.
        shadowOf(cameraManager()).addCamera("0", characteristics);
    }

    protected static boolean torchOn() {
        return shadowOf(cameraManager()).getTorchMode("0");
    }

    private static CameraManager cameraManager() {
        return (CameraManager) context().getSystemService(Context.CAMERA_SERVICE);
    }

    /**
     * Runs the main looper's tasks that fall due within {@param millis}.
     */
    protected static void idle(long millis) {
        // The main looper is paused in tests, so posted tasks run only when idled; a zero duration
        // runs just what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
