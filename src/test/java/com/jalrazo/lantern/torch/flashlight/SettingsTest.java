/*
 * Drives the settings screen under Robolectric and checks what it does. Each switch row saves its
 * preference at once and shows a matching on or off sub-text, with icons drawn from the skin
 * chosen beforehand. A sound change made in settings reaches the sound icon of the main screen
 * still open below it. The share and contact rows open choosers that wrap a send intent and a mail
 * intent, and back finishes the screen. startSettings gives a ready screen, chosen unwraps a
 * chooser, and clicks and icon lookups reuse MainScreenTest's helpers.
 */
package com.jalrazo.lantern.torch.flashlight;

import static com.jalrazo.lantern.torch.flashlight.MainScreenTest.click;
import static com.jalrazo.lantern.torch.flashlight.MainScreenTest.icon;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.widget.Checkable;
import android.widget.TextView;

import com.jalrazo.lantern.torch.flashlight.main.MainActivity;
import com.jalrazo.lantern.torch.flashlight.settings.SettingsActivity;
import com.jalrazo.lantern.torch.flashlight.utils.AppPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

public class SettingsTest extends AppTestCase {

    /**
     * setup() takes the activity through create, start and resume and makes it visible, so its
     * views and click listeners are ready before the test touches them.
     */
    private static SettingsActivity startSettings() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    /**
     * Clicks the row, takes the next started intent from next(), and returns the intent wrapped
     * inside it under EXTRA_INTENT, so callers check the real target and not the chooser.
     */
    private static Intent chosen(SettingsActivity settings, int row) {
        click(settings, row);
        Intent chooser = next();
        // Fails at once if the row started anything but a chooser, so the extra read below is
        // known to be the wrapped target intent.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void eachSwitchIsSavedAtOnceWithItsSubTextInTheSkinsIcons() {
        // The skin is set before the screen is built, so the icons picked on creation must follow
        // it; with skin 3 the startup icon must be the red variant.
        AppPreferences prefs = AppPreferences.getInstance();
        prefs.setSkin(3);
        SettingsActivity settings = startSettings();
        assertEquals(R.drawable.settings_turn_on_at_startup_red,
                icon(settings, R.id.turn_on_at_startup_icon_view));

        // Each row pairs a switch id with its sub-text id in the same order as the getters in
        // saved, so index i ties one pair of views to one preference.
        int[][] rows = {
                {R.id.turn_on_at_startup_switch_view, R.id.turn_on_at_startup_sub_view},
                {R.id.turn_off_at_locking_screen_switch_view, R.id.turn_off_at_locking_screen_sub_view},
                {R.id.sound_switch_view, R.id.sound_sub_view}};
        BooleanSupplier[] saved = {prefs::isTurnOnAtStartup, prefs::isTurnOffAtLockingTheScreen,
                prefs::isSoundEnabled};
        for (int i = 0; i < rows.length; i++) {
            // Two passes per row flip the switch and flip it back. Starting from false: expect
            // unchecked and the disabled text, click, expect true; then expect checked and the
            // enabled text, click, expect false. Both states are covered and the row ends as it
            // began.
            for (int toggle = 0; toggle < 2; toggle++) {
                // The preference is read again on each pass, so the views are compared against
                // what is actually saved.
                boolean on = saved[i].getAsBoolean();
                assertEquals(on, ((Checkable) settings.findViewById(rows[i][0])).isChecked());
                assertEquals(settings.getString(on ? R.string.settings_enabled : R.string.settings_disabled),
                        ((TextView) settings.findViewById(rows[i][1])).getText().toString());
                click(settings, rows[i][0]);
                // Read right after the click with no idling, so the click handler must write the
                // preference before it returns.
                assertEquals(!on, saved[i].getAsBoolean());
            }
        }
    }

    @Test
    public void soundSwitchedInSettingsReachesTheMainScreensIcon() {
        ActivityController<MainActivity> main = MainScreenTest.startMain();
        click(main.get(), R.id.settings_view);
        // Pauses the main screen as it would be when settings covers it, so it stays alive below
        // and its icon can still be read after the change.
        main.pause();
        // The settings screen is the one the settings button started, not a fresh build, so this
        // follows the real navigation path.
        SettingsActivity settings = follow(SettingsActivity.class).get();

        click(settings, R.id.sound_switch_view);
        // One click must give the off icon, so fresh preferences must have sound on; the main
        // screen is still paused here, so the icon must update without waiting for onResume.
        assertEquals(R.mipmap.main_sound_off, icon(main.get(), R.id.sound_view));
    }

    @Test
    public void shareAndContactUsOpenChoosersAndBackCloses() {
        SettingsActivity settings = startSettings();

        Intent share = chosen(settings, R.id.share_view);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(settings.getString(R.string.app_name), share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(settings.getString(R.string.settings_share_message),
                share.getStringExtra(Intent.EXTRA_TEXT));

        Intent mail = chosen(settings, R.id.contact_us_view);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The scheme is checked on its own, and then the whole URI must equal the parsed email
        // string, so that resource must itself be a complete mailto URI.
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals(Uri.parse(settings.getString(R.string.email)), mail.getData());

        click(settings, R.id.back_view);
        // Back only has to call finish; isFinishing turns true at once, without driving any
        // further lifecycle steps.
        assertTrue(settings.isFinishing());
    }
}
