/*
 * Turns clicks, strobe-level changes, lifecycle calls and bus events from the main screen into
 * flashlight commands, stored preferences and icon updates on the view. The strobe control only
 * records a pending mode and interval. Turning on applies whatever is pending to the shared
 * flashlight controller, and turning off applies the off mode without discarding the pending one.
 * The presenter's own on/off flag drives the toggle and the lifecycle turn-offs, while on/off bus
 * events only swap the thumb icon. onViewReady() is expected once before the other calls, since it
 * sets the skin icons and the initial steady-on mode.
 */
package com.jalrazo.lantern.torch.flashlight.main.presenter;

import android.os.Handler;
import android.os.Looper;

import com.jalrazo.lantern.torch.flashlight.R;
import com.jalrazo.lantern.torch.flashlight.ad.manager.AdShowRules;
import com.jalrazo.lantern.torch.flashlight.ad.manager.InterstitialAdManager;
import com.jalrazo.lantern.torch.flashlight.blank.BlankActivity;
import com.jalrazo.lantern.torch.flashlight.config.RemoteConfig;
import com.jalrazo.lantern.torch.flashlight.core.FlashlightController;
import com.jalrazo.lantern.torch.flashlight.core.event.FlashlightOffEvent;
import com.jalrazo.lantern.torch.flashlight.core.event.FlashlightOnEvent;
import com.jalrazo.lantern.torch.flashlight.main.MainView;
import com.jalrazo.lantern.torch.flashlight.rating.RatingDialog;
import com.jalrazo.lantern.torch.flashlight.settings.SettingsActivity;
import com.jalrazo.lantern.torch.flashlight.settings.model.SoundToggleEvent;
import com.jalrazo.lantern.torch.flashlight.skin.SkinActivity;
import com.jalrazo.lantern.torch.flashlight.skin.event.SkinEvent;
import com.jalrazo.lantern.torch.flashlight.utils.AppPreferences;
import com.jalrazo.lantern.torch.flashlight.utils.SoundManager;

/**
 * A presenter responsible for displaying controls for managing flashlight.
 */
public class MainPresenter {

    private MainView view;
    /**
     * Pending mode and interval, which reach the controller only through the turn-on paths.
     */
    private FlashlightController.Mode mode;
    private int strobeInterval;
    /**
     * The last level chosen by the user. It starts at -1, so the first user change, whatever its
     * level, is never skipped as a repeat.
     */
    private int strobeLevel;
    /**
     * Whether this presenter last turned the light on. Only the turn-on and turn-off paths here
     * update it, not the bus events.
     */
    private boolean flashOn;
    /**
     * Set by a skin change and consumed by the next onResume().
     */
    private boolean resumePending;
    /**
     * On-state icons for the current skin, filled by applySkinColors().
     */
    private int lightIconRes;
    private int switchIconRes;

    /**
     * Constructs a new main presenter.
     *
     * @param view a view which handles current presenter.
     */
    public MainPresenter(MainView view) {
        this.view = view;
        strobeLevel = -1;
    }

    private void applySkinColors() {
        int skin = AppPreferences.getInstance().getSkin();
        // Stored skins 2 to 8 each pick their colour pair; any other value, such as 1 or 9, falls
        // back to green.
        switch (skin) {
            case 2:
                lightIconRes = R.mipmap.main_light_on_purple;
                switchIconRes = R.mipmap.main_switch_on_purple;
                break;
            case 3:
                lightIconRes = R.mipmap.main_light_on_red;
                switchIconRes = R.mipmap.main_switch_on_red;
                break;
            case 4:
                lightIconRes = R.mipmap.main_light_on_blue_green;
                switchIconRes = R.mipmap.main_switch_on_blue_green;
                break;
            case 5:
                lightIconRes = R.mipmap.main_light_on_blue;
                switchIconRes = R.mipmap.main_switch_on_blue;
                break;
            case 6:
                lightIconRes = R.mipmap.main_light_on_orange_red;
                switchIconRes = R.mipmap.main_switch_on_orange_red;
                break;
            case 7:
                lightIconRes = R.mipmap.main_light_on_warm_yellow;
                switchIconRes = R.mipmap.main_switch_on_warm_yellow;
                break;
            case 8:
                lightIconRes = R.mipmap.main_light_on_yellow;
                switchIconRes = R.mipmap.main_switch_on_yellow;
                break;
            default:
                lightIconRes = R.mipmap.main_light_on_green;
                switchIconRes = R.mipmap.main_switch_on_green;
                break;
        }
    }

    private void updateSoundIcon() {
        if (AppPreferences.getInstance().isSoundEnabled()) {
            view.setSoundIcon(R.mipmap.main_sound_on);
        } else {
            view.setSoundIcon(R.mipmap.main_sound_off);
        }
    }

    private void openBlank() {
        BlankActivity.start(view.getActivity());
    }

    private void openSettings() {
        SettingsActivity.start(view.getActivity());
    }

    private void openSkins() {
        SkinActivity.start(view.getActivity());
    }

    /**
     * Flips the stored sound preference and sets the icon to match the new value.
     */
    private void toggleSound() {
        boolean soundEnabled = AppPreferences.getInstance().isSoundEnabled();
        if (soundEnabled) {
            AppPreferences.getInstance().setSoundEnabled(false);
            view.setSoundIcon(R.mipmap.main_sound_off);
        } else {
            AppPreferences.getInstance().setSoundEnabled(true);
            view.setSoundIcon(R.mipmap.main_sound_on);
        }
    }

    private void toggleFlash() {
        // On this path the rating check runs only when turning off, not when the user has just
        // switched the light on.
        if (flashOn) {
            turnOff();
            maybeShowRating();
        } else {
            turnOn();
        }
    }

    /**
     * Returns whether the dialog was shown. It is offered only while the user has not accepted it
     * and fewer than 2 shows are stored. It then appears either when the app has been opened at
     * least twice and the stored show time is negative, or when the last show is more than
     * 86,400,000 ms (24 hours) old. A stored time of exactly 0 matches neither branch.
     */
    private boolean maybeShowRating() {
        if (!AppPreferences.getInstance().isRatingOkClicked()
                && AppPreferences.getInstance().getRatingDialogShowCount() < 2) {
            int opens = AppPreferences.getInstance().getAppOpenCount();
            long showTime = AppPreferences.getInstance().getRatingDialogShowTime();
            long time = System.currentTimeMillis();
            if ((opens >= 2 && showTime < 0) || (showTime > 0 && time - showTime > 1000L * 60 * 60 * 24)) {
                new RatingDialog(view.getActivity()).show();
                return true;
            }
        }
        return false;
    }

    /**
     * Only records the choice; nothing reaches the controller until a turn-on path calls
     * applyFlashMode().
     */
    private void setPendingMode(int strobeInterval, FlashlightController.Mode mode) {
        this.strobeInterval = strobeInterval;
        this.mode = mode;
    }

    private void applyFlashMode(int strobeInterval, FlashlightController.Mode mode) {
        FlashlightController.getInstance().setStrobeInterval(strobeInterval);
        FlashlightController.getInstance().setMode(mode);
    }

    private void turnOff() {
        flashOn = false;
        // Applies interval 0 with OFF. The pending mode is left untouched, so the next turn-on
        // restores the last chosen level.
        applyFlashMode(0, FlashlightController.Mode.OFF);
        view.setOffState();
        if (AppPreferences.getInstance().isSoundEnabled()) {
            SoundManager.getInstance().playSwitchOff();
        }
    }

    private void turnOn() {
        flashOn = true;
        applyFlashMode(strobeInterval, mode);
        view.setOnState(lightIconRes, switchIconRes);
        if (AppPreferences.getInstance().isSoundEnabled()) {
            SoundManager.getInstance().playSwitchOn();
        }
    }

    private void turnOnWithDelayedSound() {
        flashOn = true;
        applyFlashMode(strobeInterval, mode);
        view.setOnState(lightIconRes, switchIconRes);
        if (AppPreferences.getInstance().isSoundEnabled()) {
            // Same as turnOn(), except the switch sound is posted 300 ms later on the main looper;
            // only the startup turn-on uses it.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    SoundManager.getInstance().playSwitchOn();
                }
            }, 300);
        }
    }

    /**
     * Called when {@link MainView} is ready to be used.
     */
    public void onViewReady() {
        updateSoundIcon();
        applySkinColors();

        // The default pending mode is steady on, which matches strobe level 5, where the screen
        // places the thumb.
        setPendingMode(0, FlashlightController.Mode.ON);
        if (AppPreferences.getInstance().isTurnOnAtStartup()) {
            turnOnWithDelayedSound();
        }

        // The banner and interstitial are requested only when the ad rules allow it.
        if (AdShowRules.canShowAd()) {
            view.showBannerAd();
            InterstitialAdManager.getInstance().showAdIfResumed(view.getActivity());
        }

        int openCount = AppPreferences.getInstance().getAppOpenCount();
        // The open count climbs to 2 and then stops: the first run stores 1 and the second stores
        // 2. From the second run on, the rating check's open-count condition holds.
        if (openCount < 2) {
            AppPreferences.getInstance().setAppOpenCount(++openCount);
        }

        RemoteConfig.init(view.getActivity());
    }

    /**
     * Called when back button is pressed.
     */
    public void onBackPressed() {
        // If the rating dialog appears, the screen stays open and the light is turned off;
        // otherwise the view closes.
        if (maybeShowRating()) {
            turnOffIfOn();
            return;
        }

        view.close();
    }

    /**
     * Turns off flashlight if it's on.
     */
    public void turnOffIfOn() {
        if (flashOn) {
            turnOff();
        }
    }

    /**
     * Called when flash is turned off because of any reason.
     *
     * @param event an event.
     */
    public void onFlashOffEvent(FlashlightOffEvent event) {
        // Only the thumb changes; flashOn and the switch icon are left as they are.
        view.setThumbOff();
    }

    /**
     * Called when flash is turned on because of any reason.
     *
     * @param event an event.
     */
    public void onFlashOnEvent(FlashlightOnEvent event) {
        view.setThumbDrawable(lightIconRes);
    }

    /**
     * Called when strobe level has changed.
     *
     * @param level    a new strobe level.
     * @param fromUser a value indicating whether it was changed by user or automatically.
     */
    public void onStrobeChanged(int level, boolean fromUser) {
        // Changes not flagged as coming from the user are ignored, and so is a repeat of the
        // current level.
        if (!fromUser) {
            return;
        }

        if (strobeLevel == level) {
            return;
        }
        strobeLevel = level;

        // Intervals fall in steps of 34 across levels 6 to 10 and then 0 to 3, from 300 down to
        // 28; for example, level 8 gives 232 and level 2 gives 62. Level 4 is SOS and level 5 is
        // steady on. A level outside 0 to 10 keeps the previous pending mode.
        switch (level) {
            case 0:
                setPendingMode(130, FlashlightController.Mode.STROBOSCOPE);
                break;
            case 1:
                setPendingMode(96, FlashlightController.Mode.STROBOSCOPE);
                break;
            case 2:
                setPendingMode(62, FlashlightController.Mode.STROBOSCOPE);
                break;
            case 3:
                setPendingMode(28, FlashlightController.Mode.STROBOSCOPE);
                break;
            case 4:
                setPendingMode(0, FlashlightController.Mode.SOS);
                break;
            case 5:
                setPendingMode(0, FlashlightController.Mode.ON);
                break;
            case 6:
                setPendingMode(300, FlashlightController.Mode.STROBOSCOPE);
                break;
            case 7:
                setPendingMode(266, FlashlightController.Mode.STROBOSCOPE);
                break;
            case 8:
                setPendingMode(232, FlashlightController.Mode.STROBOSCOPE);
                break;
            case 9:
                setPendingMode(198, FlashlightController.Mode.STROBOSCOPE);
                break;
            case 10:
                setPendingMode(164, FlashlightController.Mode.STROBOSCOPE);
                break;
        }
        // Any accepted change turns the light on, even if it was off, and reapplies the new mode
        // if it was already on.
        turnOn();
    }

    /**
     * Called when activity is resumed.
     */
    public void onResume() {
        // After a skin change, the light is turned on at resume if it is off. The flag is cleared
        // either way, so only the first resume acts.
        if (resumePending && !flashOn) {
            turnOn();
        }
        resumePending = false;
    }

    /**
     * Called when screen is locked.
     */
    public void onScreenOff() {
        if (AppPreferences.getInstance().isTurnOffAtLockingTheScreen()) {
            turnOffIfOn();
        }
    }

    /**
     * Called when skin has changed.
     *
     * @param event an event containing skin info.
     */
    public void onSkinChanged(SkinEvent event) {
        // The icons are recomputed. A lit screen is repainted at once, while an unlit one has the
        // light turned on at the next resume.
        resumePending = true;
        applySkinColors();
        if (flashOn) {
            view.setOnState(lightIconRes, switchIconRes);
        }
    }

    /**
     * Called when sound state has changed.
     *
     * @param event an event containing sound state info.
     */
    public void onSoundChanged(SoundToggleEvent event) {
        // The icon follows the event's value rather than re-reading the preference.
        if (event.getEnabled()) {
            view.setSoundIcon(R.mipmap.main_sound_on);
        } else {
            view.setSoundIcon(R.mipmap.main_sound_off);
        }
    }

    /**
     * Handles button click by {@param viewId} id.
     *
     * @param viewId an id of a clicked view.
     */
    public void onButtonClick(int viewId) {
        switch (viewId) {
            case R.id.blank_view:
                openBlank();
                break;
            case R.id.settings_view:
                openSettings();
                break;
            case R.id.skin_view:
                openSkins();
                break;
            case R.id.sound_view:
                toggleSound();
                break;
            case R.id.switch_view:
                toggleFlash();
                break;
        }
    }
}
