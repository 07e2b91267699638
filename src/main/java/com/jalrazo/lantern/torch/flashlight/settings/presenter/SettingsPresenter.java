/*
 * Presenter for the settings screen: refresh reads the current skin and three flags from
 * AppPreferences, pushes matching icons, switch tints, checked states and sub texts into the
 * SettingsView, then asks for an ad when AdShowRules allows. The toggle methods write the user's
 * choice back to AppPreferences and update only the sub text, because the switch has already
 * changed on screen. Click handling maps the back, share and contact ids to closing, a share
 * chooser or an email chooser. refresh must run before the view's switch listeners exist, or its
 * own setChecked calls would come back as toggles.
 */
package com.jalrazo.lantern.torch.flashlight.settings.presenter;

import android.content.Intent;
import android.net.Uri;

import com.jalrazo.lantern.torch.flashlight.FlashlightApplication;
import com.jalrazo.lantern.torch.flashlight.R;
import com.jalrazo.lantern.torch.flashlight.ad.manager.AdShowRules;
import com.jalrazo.lantern.torch.flashlight.settings.SettingsView;
import com.jalrazo.lantern.torch.flashlight.settings.model.SoundToggleEvent;
import com.jalrazo.lantern.torch.flashlight.utils.AppPreferences;
import com.jalrazo.lantern.torch.flashlight.utils.CrashReporter;

public class SettingsPresenter {

    /**
     * Held for the presenter's whole life; every output goes through it.
     */
    private SettingsView view;

    public SettingsPresenter(SettingsView view) {
        this.view = view;
    }

    private void sendEmail() {
        try {
            // The email string resource is parsed as a URI and handed to ACTION_SENDTO through a
            // chooser. Any exception while building or starting the intent is logged through
            // CrashReporter instead of propagating, so the screen stays open.
            Uri uri = Uri.parse(FlashlightApplication.getContext().getString(R.string.email));
            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
            view.getActivity().startActivity(Intent.createChooser(intent, FlashlightApplication.getContext().getString(R.string.settings_send_to)));
        } catch (Exception e) {
            CrashReporter.logException(e);
        }
    }

    private void shareApp() {
        // Shares a plain-text message with the app name as subject through a chooser; failures are
        // logged as in sendEmail.
        try {
            String shareSubject = FlashlightApplication.getContext().getString(R.string.app_name);
            String shareBody = FlashlightApplication.getContext().getString(R.string.settings_share_message);
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            view.getActivity().startActivity(Intent.createChooser(shareIntent, FlashlightApplication.getContext().getString(R.string.settings_share_to)));
        } catch (Exception e) {
            CrashReporter.logException(e);
        }
    }

    private void closeScreen() {
        view.close();
    }

    public void refresh() {
        // The unchecked colours are the same for every skin; only the checked colours and the five
        // icons depend on it.
        final int normalThumbColor = FlashlightApplication.getContext().getResources().getColor(R.color.settings_switch_normal_thumb_color);
        final int normalTrackColor = FlashlightApplication.getContext().getResources().getColor(R.color.settings_switch_normal_track_color);
        int checkedThumbColor;
        int checkedTrackColor;
        int startupIconRes;
        int lockScreenIconRes;
        int soundIconRes;
        int shareIconRes;
        int contactIconRes;
        // Skin values 8, 7, 6, 3, 2, 4 and 5 each pick one resource family by name suffix; any
        // other value falls to the default green set. For example, skin 5 selects the _blue
        // drawables and colours, while skin 9 selects _green. Every branch assigns all seven
        // locals, so a new case that skips one will not compile.
        switch (AppPreferences.getInstance().getSkin()) {
            case 8:
                checkedThumbColor = FlashlightApplication.getContext().getResources().getColor(R.color.settings_switch_checked_thumb_yellow_color);
                checkedTrackColor = FlashlightApplication.getContext().getResources().getColor(R.color.settings_switch_checked_track_yellow_color);
                startupIconRes = R.drawable.settings_turn_on_at_startup_yellow;
                lockScreenIconRes = R.drawable.settings_turn_off_at_locking_screen_yellow;
                soundIconRes = R.drawable.settings_sound_yellow;
                shareIconRes = R.drawable.settings_share_yellow;
                contactIconRes = R.drawable.settings_contact_us_yellow;
                break;
            case 7:
                checkedThumbColor = FlashlightApplication.getContext().getResources().getColor(R.color.settings_switch_checked_thumb_warm_yellow_color);
                checkedTrackColor = FlashlightApplication.getContext().getResources().getColor(R.color.settings_switch_checked_track_warm_yellow_color);
                startupIconRes = R.drawable.settings_turn_on_at_startup_warm_yellow;
                lockScreenIconRes = R.drawable.settings_turn_off_at_locking_screen_warm_yellow;
                soundIconRes = R.drawable.settings_sound_warm_yellow;
                shareIconRes = R.drawable.settings_share_warm_yellow;
                contactIconRes = R.drawable.settings_contact_us_warm_yellow;
                break;
            case 6:
                checkedThumbColor = FlashlightApplication.getContext().getResources().getColor(R.color.settings_switch_checked_thumb_orange_red_color);
                checkedTrackColor = FlashlightApplication.getContext().getResources().getColor(R.color.settings_switch_checked_track_orange_red_color);
                startupIconRes = R.drawable.settings_turn_on_at_startup_orange_red;
                lockScreenIconRes = R.drawable.settings_turn_off_at_locking_screen_orange_red;
                soundIconRes = R.drawable.settings_sound_orange_red;
                shareIconRes = R.drawable.settings_share_orange_red;
                contactIconRes = R.drawable.settings_contact_us_orange_red;
                break;
            case 3:
                checkedThumbColor = FlashlightApplication.getContext().getResources().getColor(R.color.settings_switch_checked_thumb_red_color);
                checkedTrackColor = FlashlightApplication.getContext().getResources().getColor(R.color.settings_switch_checked_track_red_color);
                startupIconRes = R.drawable.settings_turn_on_at_startup_red;
                lockScreenIconRes = R.drawable.settings_turn_off_at_locking_screen_red;
                soundIconRes = R.drawable.settings_sound_red;
                shareIconRes = R.drawable.settings_share_red;
                contactIconRes = R.drawable.settings_contact_us_red;
                break;
            case 2:
                checkedThumbColor = FlashlightApplication.getContext().getResources().getColor(R.color.settings_switch_checked_thumb_purple_color);
                checkedTrackColor = FlashlightApplication.getContext().getResources().getColor(R.color.settings_switch_checked_track_purple_color);
                startupIconRes = R.drawable.settings_turn_on_at_startup_purple;
                lockScreenIconRes = R.drawable.settings_turn_off_at_locking_screen_purple;
                soundIconRes = R.drawable.settings_sound_purple;
                shareIconRes = R.drawable.settings_share_purple;
                contactIconRes = R.drawable.settings_contact_us_purple;
                break;
            case 4:
                checkedThumbColor = FlashlightApplication.getContext().getResources().getColor(R.color.settings_switch_checked_thumb_blue_green_color);
                checkedTrackColor = FlashlightApplication.getContext().getResources().getColor(R.color.settings_switch_checked_track_blue_green_color);
                startupIconRes = R.drawable.settings_turn_on_at_startup_blue_green;
                lockScreenIconRes = R.drawable.settings_turn_off_at_locking_screen_blue_green;
                soundIconRes = R.drawable.settings_sound_blue_green;
                shareIconRes = R.drawable.settings_share_blue_green;
                contactIconRes = R.drawable.settings_contact_us_blue_green;
                break;
            case 5:
                checkedThumbColor = FlashlightApplication.getContext().getResources().getColor(R.color.settings_switch_checked_thumb_blue_color);
                checkedTrackColor = FlashlightApplication.getContext().getResources().getColor(R.color.settings_switch_checked_track_blue_color);
                startupIconRes = R.drawable.settings_turn_on_at_startup_blue;
                lockScreenIconRes = R.drawable.settings_turn_off_at_locking_screen_blue;
                soundIconRes = R.drawable.settings_sound_blue;
                shareIconRes = R.drawable.settings_share_blue;
                contactIconRes = R.drawable.settings_contact_us_blue;
                break;
            default:
                checkedThumbColor = FlashlightApplication.getContext().getResources().getColor(R.color.settings_switch_checked_thumb_green_color);
                checkedTrackColor = FlashlightApplication.getContext().getResources().getColor(R.color.settings_switch_checked_track_green_color);
                startupIconRes = R.drawable.settings_turn_on_at_startup_green;
                lockScreenIconRes = R.drawable.settings_turn_off_at_locking_screen_green;
                soundIconRes = R.drawable.settings_sound_green;
                shareIconRes = R.drawable.settings_share_green;
                contactIconRes = R.drawable.settings_contact_us_green;
                break;
        }
        // Icons and tints are applied together once per refresh, ahead of the checked states.
        view.setIconResources(startupIconRes, lockScreenIconRes, soundIconRes, shareIconRes, contactIconRes);
        view.setSwitchColors(normalThumbColor, normalTrackColor, checkedThumbColor, checkedTrackColor);

        // Each flag sets the switch and its sub text together so they cannot disagree: enabled
        // shows settings_enabled, disabled shows settings_disabled.
        if (AppPreferences.getInstance().isTurnOnAtStartup()) {
            view.setStartupChecked(true);
            view.setStartupSubText(R.string.settings_enabled);
        } else {
            view.setStartupChecked(false);
            view.setStartupSubText(R.string.settings_disabled);
        }
        if (AppPreferences.getInstance().isTurnOffAtLockingTheScreen()) {
            view.setLockScreenChecked(true);
            view.setLockScreenSubText(R.string.settings_enabled);
        } else {
            view.setLockScreenChecked(false);
            view.setLockScreenSubText(R.string.settings_disabled);
        }
        if (AppPreferences.getInstance().isSoundEnabled()) {
            view.setSoundChecked(true);
            view.setSoundSubText(R.string.settings_enabled);
        } else {
            view.setSoundChecked(false);
            view.setSoundSubText(R.string.settings_disabled);
        }
        // The ad view is asked to load only when AdShowRules allows it; otherwise it stays
        // unloaded for this refresh.
        if (AdShowRules.canShowAd()) {
            view.loadAd();
        }
    }

    public void onStartupToggled(boolean checked) {
        // Persists the choice first, then updates the sub text; the switch already shows the new
        // state, so it is not set again. The other two toggle methods follow the same steps.
        AppPreferences.getInstance().setTurnOnAtStartup(checked);
        if (checked) {
            view.setStartupSubText(R.string.settings_enabled);
        } else {
            view.setStartupSubText(R.string.settings_disabled);
        }
    }

    public void onLockScreenToggled(boolean checked) {
        AppPreferences.getInstance().setTurnOffAtLockingTheScreen(checked);
        if (checked) {
            view.setLockScreenSubText(R.string.settings_enabled);
        } else {
            view.setLockScreenSubText(R.string.settings_disabled);
        }
    }

    public void onSoundToggled(boolean checked) {
        AppPreferences.getInstance().setSoundEnabled(checked);
        if (checked) {
            view.setSoundSubText(R.string.settings_enabled);
        }  else {
            view.setSoundSubText(R.string.settings_disabled);
        }
        // Posted after the preference is written, so a receiver that reads AppPreferences sees the
        // new value.
        new SoundToggleEvent(checked).post();
    }

    public void onClick(int id) {
        // Ids other than back, contact and share are ignored.
        if (id == R.id.back_view) {
            closeScreen();
        } else if (id == R.id.contact_us_view) {
            sendEmail();
        } else if (id == R.id.share_view) {
            shareApp();
        }
    }

}
