/*
 * Tests the main screen's torch switch, strobe bar, sound button, screen-off handling, rating
 * dialog, skin picker and white screen, all on a fake camera with id 0. Each test opens the screen
 * with startMain and acts through clicks, touches and broadcasts. It then reads the torch state,
 * the drawables' resource ids and the sounds played.
 */
package com.jalrazo.lantern.torch.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.SoundPool;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.jalrazo.lantern.torch.flashlight.blank.BlankActivity;
import com.jalrazo.lantern.torch.flashlight.main.MainActivity;
import com.jalrazo.lantern.torch.flashlight.rating.RatingDialog;
import com.jalrazo.lantern.torch.flashlight.skin.SkinActivity;
import com.jalrazo.lantern.torch.flashlight.utils.AppPreferences;
import com.jalrazo.lantern.torch.flashlight.utils.SoundManager;
import com.jaygoo.widget.RangeSeekBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

public class MainScreenTest extends AppTestCase {

    /**
     * One hour in milliseconds, used to place the last rating dialog just over or under a day ago.
     */
    private static final long HOUR = 60 * 60 * 1000L;

    /**
     * Opens the main screen with a torch on the device and lets its start-up work run.
     */
    static ActivityController<MainActivity> startMain() {
        addTorchCamera();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // One second covers the start-up work, after which the light is already on.
        idle(1000);
        return main;
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Runs what the click posted for now without advancing the clock.
        idle(0);
    }

    static int icon(Activity activity, int id) {
        // Reads the resource the image view's drawable was created from, so icons compare as
        // resource ids.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Taps the strobe bar where the thumb stands at {@param level}.
     */
    private static void touch(MainActivity main, int level) {
        View bar = main.findViewById(R.id.strobe_seek_bar);
        // The track lies between margins of a quarter of the bar's height, and level is a tenth of
        // the track. Example: width 400, height 40 gives edge 10, and level 6 gives x = 10 + 380 ×
        // 0.6 = 238.
        float edge = bar.getHeight() / 4f;
        float x = edge + (bar.getWidth() - 2 * edge) * level / 10f;
        // A down and an up at the same point make a tap at that level.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(0, 0, action, x, bar.getHeight() / 2f, 0);
            bar.dispatchTouchEvent(event);
            event.recycle();
        }
        idle(0);
    }

    /**
     * The torch read {@param samples} times, {@param millis} apart: 1 for on, 0 for off.
     */
    private static String blink(int samples, long millis) {
        StringBuilder seen = new StringBuilder();
        for (int i = 0; i < samples; i++) {
            // Each sample is read before the clock moves, so the first one shows the state at the
            // start.
            seen.append(torchOn() ? '1' : '0');
            idle(millis);
        }
        return seen.toString();
    }

    private static boolean played(int soundRes) throws Exception {
        // soundPool is private, so reflection reads it; the pool's shadow records every played
        // resource.
        Field pool = SoundManager.class.getDeclaredField("soundPool");
        pool.setAccessible(true);
        return shadowOf((SoundPool) pool.get(SoundManager.getInstance())).wasResourcePlayed(soundRes);
    }

    @Test
    public void lightComesOnAtStartAndTheSwitchTurnsItOffAndOn() throws Exception {
        MainActivity main = startMain().get();
        // Opening the screen turns the light on, with the green switch icon and the switch-on
        // sound.
        assertTrue(torchOn());
        assertEquals(R.mipmap.main_switch_on_green, icon(main, R.id.switch_view));
        assertTrue(played(R.raw.switch_on));

        click(main, R.id.switch_view);
        assertFalse(torchOn());
        assertEquals(R.mipmap.main_switch_off, icon(main, R.id.switch_view));
        assertTrue(played(R.raw.switch_off));

        click(main, R.id.switch_view);
        assertTrue(torchOn());
        assertEquals(R.mipmap.main_switch_on_green, icon(main, R.id.switch_view));
    }

    @Test
    public void strobeLevelsBlinkAtTheirIntervalAndFourSignalsSos() {
        MainActivity main = startMain().get();
        click(main, R.id.switch_view);

        touch(main, 6);
        // Level 6 blinks 300 ms on and 300 ms off, so samples every 150 ms read each state twice.
        assertEquals("11001100", blink(8, 150));

        touch(main, 4);
        // Each character is one 200 ms unit of SOS_PATTERN. Doubling them matches samples every
        // 100 ms, and the final 1 is the pattern restarting after its 34 units.
        String sos = "1010100011101110111000101010000000" + "1";
        assertEquals(sos.replaceAll(".", "$0$0"), blink(70, 100));

        touch(main, 5);
        // Level 5 keeps the light steadily on.
        assertEquals("1111", blink(4, 150));
    }

    @Test
    public void strobeIgnoresChangesNotFromTheUserAndARepeatedLevel() {
        MainActivity main = startMain().get();
        // The strobe level is set while the light is on, then the switch turns the light off.
        touch(main, 6);
        click(main, R.id.switch_view);

        // Touching the same level again and setting the progress from code both leave the light
        // off, even a second later.
        touch(main, 6);
        main.<RangeSeekBar>findViewById(R.id.strobe_seek_bar).setProgress(8);
        idle(1000);
        assertFalse(torchOn());

        // A real change of level by the user turns the light back on.
        touch(main, 8);
        assertTrue(torchOn());
    }

    @Test
    public void soundButtonTogglesTheSoundAndItsIcon() throws Exception {
        MainActivity main = startMain().get();
        assertEquals(R.mipmap.main_sound_on, icon(main, R.id.sound_view));

        click(main, R.id.sound_view);
        assertFalse(AppPreferences.getInstance().isSoundEnabled());
        assertEquals(R.mipmap.main_sound_off, icon(main, R.id.sound_view));
        // With sound off, switching the light off plays nothing.
        click(main, R.id.switch_view);
        assertFalse(played(R.raw.switch_off));

        click(main, R.id.sound_view);
        assertTrue(AppPreferences.getInstance().isSoundEnabled());
        assertEquals(R.mipmap.main_sound_on, icon(main, R.id.sound_view));
    }

    @Test
    public void screenOffTurnsTheLightOffOnlyWhenSetAndLeavingTurnsItOff() {
        ActivityController<MainActivity> main = startMain();
        // By default a screen-off broadcast leaves the light on.
        context().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle(0);
        assertTrue(torchOn());

        AppPreferences.getInstance().setTurnOffAtLockingTheScreen(true);
        context().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle(0);
        assertFalse(torchOn());
        assertEquals(R.mipmap.main_switch_off, icon(main.get(), R.id.switch_view));

        click(main.get(), R.id.switch_view);
        assertTrue(torchOn());
        // Destroying the screen turns the light off.
        main.pause().stop().destroy();
        assertFalse(torchOn());
    }

    @Test
    public void backClosesTheScreenWhenNoRatingIsDue() {
        MainActivity main = startMain().get();
        // No rating is due on a first open, so back finishes at once without a dialog.
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * Presses back on a main screen opened for the second time, when the rating dialog is due.
     */
    private static Dialog backWithRatingDue(MainActivity main) {
        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RatingDialog && dialog.isShowing());
        assertFalse(main.isFinishing());
        return dialog;
    }

    @Test
    public void backWithRatingDueShowsItAndOkOpensTheStorePage() {
        // One stored open plus this one makes the second open, when back shows the rating dialog.
        AppPreferences.getInstance().setAppOpenCount(1);
        MainActivity main = startMain().get();
        Dialog dialog = backWithRatingDue(main);
        // Showing the dialog turns the light off and counts one showing.
        assertFalse(torchOn());
        assertEquals(1, AppPreferences.getInstance().getRatingDialogShowCount());

        dialog.findViewById(R.id.ok_view).performClick();
        Intent store = next();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // OK opens the store page through the market scheme for the app's own package.
        assertEquals(Uri.parse("market://details?id=" + context().getPackageName()), store.getData());
        assertTrue(AppPreferences.getInstance().isRatingOkClicked());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void ratingNoClosesTheDialog() {
        AppPreferences.getInstance().setAppOpenCount(1);
        MainActivity main = startMain().get();
        Dialog dialog = backWithRatingDue(main);

        dialog.findViewById(R.id.no_view).performClick();
        assertFalse(dialog.isShowing());
        // Choosing no opens no store page and records no rating.
        assertNull(next());
        assertFalse(AppPreferences.getInstance().isRatingOkClicked());
        assertFalse(main.isFinishing());
    }

    /**
     * Whether turning the light off shows the rating dialog with these stored values.
     */
    private static boolean ratingShown(MainActivity main, int opens, long showTime, int shown, boolean rated) {
        AppPreferences prefs = AppPreferences.getInstance();
        prefs.setAppOpenCount(opens);
        prefs.setRatingDialogShowTime(showTime);
        prefs.setRatingDialogShowCount(shown);
        prefs.setRatingOkClicked(rated);
        Dialog before = ShadowDialog.getLatestDialog();
        // This click turns the light off, which may show the dialog; a new latest dialog means it
        // was shown.
        click(main, R.id.switch_view);
        Dialog after = ShadowDialog.getLatestDialog();
        if (after != before) {
            after.dismiss();
        }
        // Turning the light back on makes the next call start from the same state.
        click(main, R.id.switch_view);
        return after != before;
    }

    @Test
    public void ratingIsDueAfterTwoOpensOrADayAfterItWasShownUntilRatedOrShownTwice() {
        MainActivity main = startMain().get();
        long now = System.currentTimeMillis();
        // One open is too few.
        assertFalse(ratingShown(main, 1, -1, 0, false));
        // Two opens with show time -1, no showings and no rating: the dialog is due.
        assertTrue(ratingShown(main, 2, -1, 0, false));
        // A confirmed rating stops it.
        assertFalse(ratingShown(main, 2, -1, 0, true));
        // Two earlier showings stop it.
        assertFalse(ratingShown(main, 2, -1, 2, false));
        // Shown once 25 hours ago: due again, since more than a day has passed.
        assertTrue(ratingShown(main, 2, now - 25 * HOUR, 1, false));
        // Shown once 23 hours ago: too soon.
        assertFalse(ratingShown(main, 2, now - 23 * HOUR, 1, false));
        assertFalse(ratingShown(main, 2, 0, 1, false));
    }

    @Test
    public void pickingASkinSavesItAndTheMainScreenRelightsInItsColours() {
        ActivityController<MainActivity> main = startMain();
        // The light is switched off first, so its coming on at resume comes from the skin change.
        click(main.get(), R.id.switch_view);
        click(main.get(), R.id.skin_view);
        main.pause();

        SkinActivity skins = follow(SkinActivity.class).get();
        // The swatch tagged "3" selects skin 3.
        skins.findViewById(android.R.id.content).findViewWithTag("3").performClick();
        idle(0);
        assertEquals(3, AppPreferences.getInstance().getSkin());
        assertTrue(skins.isFinishing());
        assertFalse(torchOn());

        main.resume();
        // On resume after the skin change the light comes back on, with skin 3's red switch icon.
        assertTrue(torchOn());
        assertEquals(R.mipmap.main_switch_on_red, icon(main.get(), R.id.switch_view));
    }

    @Test
    public void blankButtonOpensAWhiteFullScreenThatBackCloses() {
        click(startMain().get(), R.id.blank_view);
        BlankActivity blank = follow(BlankActivity.class).get();
        // The content's first child is the white screen.
        View screen = ((ViewGroup) blank.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(Color.WHITE, ((ColorDrawable) screen.getBackground()).getColor());
        // The window must carry the fullscreen flag.
        assertTrue((blank.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

        blank.onBackPressed();
        assertTrue(blank.isFinishing());
    }
}
