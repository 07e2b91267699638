/*
 * Settings screen with three switches for startup, lock screen and sound, share and contact rows,
 * and a native ad; SettingsPresenter makes every decision. onCreate builds the views first and the
 * presenter second, because the presenter's refresh immediately calls the SettingsView setters
 * that use the view fields. User input flows back through listeners that forward view ids and
 * checked states to the presenter, which persists them and updates the sub texts. The ad view gets
 * its loader during setup but only loads when the presenter calls loadAd.
 */
package com.jalrazo.lantern.torch.flashlight.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.jalrazo.lantern.torch.flashlight.R;
import com.jalrazo.lantern.torch.flashlight.ad.manager.NativeAdManager;
import com.jalrazo.lantern.torch.flashlight.ad.view.NativeAdView;
import com.jalrazo.lantern.torch.flashlight.base.BaseActivity;
import com.jalrazo.lantern.torch.flashlight.settings.presenter.SettingsPresenter;

public class SettingsActivity extends BaseActivity implements SettingsView {

    private SettingsPresenter presenter;

    /**
     * Ad container, made visible from adShownCallback once an ad has loaded.
     */
    private NativeAdView nativeAdView;

    /**
     * Row icons, swapped per skin through setIconResources.
     */
    private ImageView turnOnStartupIcon;
    private ImageView lockScreenIcon;
    private ImageView soundIcon;
    private ImageView shareIcon;
    private ImageView contactIcon;

    /**
     * Sub texts showing enabled or disabled under each switch.
     */
    private TextView startupSubText;
    private TextView lockScreenSubText;
    private TextView soundSubText;

    /**
     * Thumb and track tints for these come from setSwitchColors.
     */
    private SwitchCompat startupSwitch;
    private SwitchCompat lockScreenSwitch;
    private SwitchCompat soundSwitch;

    /**
     * Shared by the back, share and contact rows; the presenter branches on the clicked view's id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            presenter.onClick(v.getId());
        }

    };

    /**
     * Each switch has its own listener so the presenter gets a dedicated toggle call carrying the
     * new state.
     */
    private CompoundButton.OnCheckedChangeListener startupCheckedListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            presenter.onStartupToggled(isChecked);
        }

    };

    private CompoundButton.OnCheckedChangeListener lockScreenCheckedListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            presenter.onLockScreenToggled(isChecked);
        }

    };

    private CompoundButton.OnCheckedChangeListener soundCheckedListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            presenter.onSoundToggled(isChecked);
        }

    };

    /**
     * Reveals the ad view when the loader reports a loaded ad; nothing in this class hides it
     * again.
     */
    private NativeAdView.AdShownCallback adShownCallback = new NativeAdView.AdShownCallback() {

        @Override
        public void onAdLoaded() {
            nativeAdView.setVisibility(View.VISIBLE);
        }

    };

    /**
     * Views must exist before the presenter, since refresh writes to them at once.
     */
    private void initialize() {
        initViews();
        initPresenter();
    }

    private void initPresenter() {
        presenter = new SettingsPresenter(this);
        presenter.refresh();

        // Listeners are attached after refresh on purpose: setChecked fires a listener when the
        // state changes, so attaching first would turn refresh's setChecked(true) on an unchecked
        // switch into onStartupToggled(true), rewriting the preference and, for sound, posting a
        // SoundToggleEvent.
        startupSwitch.setOnCheckedChangeListener(startupCheckedListener);
        lockScreenSwitch.setOnCheckedChangeListener(lockScreenCheckedListener);
        soundSwitch.setOnCheckedChangeListener(soundCheckedListener);
    }

    private void initViews() {
        setContentView(R.layout.activity_settings);

        // Only these three rows get clickListener; other views in the layout are not wired for
        // clicks.
        findViewById(R.id.back_view).setOnClickListener(clickListener);
        findViewById(R.id.share_view).setOnClickListener(clickListener);
        findViewById(R.id.contact_us_view).setOnClickListener(clickListener);

        turnOnStartupIcon = findViewById(R.id.turn_on_at_startup_icon_view);
        lockScreenIcon = findViewById(R.id.turn_off_at_locking_screen_icon_view);
        soundIcon = findViewById(R.id.sound_icon_view);
        shareIcon = findViewById(R.id.share_icon_view);
        contactIcon = findViewById(R.id.contact_us_icon_view);

        startupSubText = findViewById(R.id.turn_on_at_startup_sub_view);
        lockScreenSubText = findViewById(R.id.turn_off_at_locking_screen_sub_view);
        soundSubText = findViewById(R.id.sound_sub_view);

        startupSwitch = findViewById(R.id.turn_on_at_startup_switch_view);
        lockScreenSwitch = findViewById(R.id.turn_off_at_locking_screen_switch_view);
        soundSwitch = findViewById(R.id.sound_switch_view);

        // The loader comes from the shared NativeAdManager; nothing loads here, loading starts
        // only in loadAd.
        nativeAdView = findViewById(R.id.native_ad_view);
        nativeAdView.setCallback(adShownCallback);
        nativeAdView.setNativeAdLoader(NativeAdManager.getInstance().getPrimaryLoader());
    }

    /**
     * Launches this screen with a plain explicit intent carrying no extras.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, SettingsActivity.class));
    }

    @Override
    public void setIconResources(int startupIconRes, int lockScreenIconRes,
                                 int soundIconRes, int shareIconRes, int contactIconRes) {
        turnOnStartupIcon.setImageResource(startupIconRes);
        lockScreenIcon.setImageResource(lockScreenIconRes);
        soundIcon.setImageResource(soundIconRes);
        shareIcon.setImageResource(shareIconRes);
        contactIcon.setImageResource(contactIconRes);
    }

    @Override
    public void setSwitchColors(int normalThumbColor, int normalTrackColor,
                                int checkedThumbColor, int checkedTrackColor) {
        // Order matters: ColorStateList uses the first state set that matches, and the empty set
        // matches every state, so it must stay last as the fallback. A checked switch matches the
        // first entry and gets the checked colour; an unchecked one falls through to the normal
        // colour.
        int[][] states = new int[][]{new int[]{android.R.attr.state_checked}, new int[]{}};

        // All three switches get the same pair of lists, one for the thumb and one for the track.
        DrawableCompat.setTintList(startupSwitch.getThumbDrawable(),
                 new ColorStateList(states, new int[]{checkedThumbColor, normalThumbColor}));
        DrawableCompat.setTintList(startupSwitch.getTrackDrawable(),
                 new ColorStateList(states, new int[]{checkedTrackColor, normalTrackColor}));

        DrawableCompat.setTintList(lockScreenSwitch.getThumbDrawable(),
                 new ColorStateList(states, new int[]{checkedThumbColor, normalThumbColor}));
        DrawableCompat.setTintList(lockScreenSwitch.getTrackDrawable(),
                 new ColorStateList(states, new int[]{checkedTrackColor, normalTrackColor}));

        DrawableCompat.setTintList(soundSwitch.getThumbDrawable(),
                 new ColorStateList(states, new int[]{checkedThumbColor, normalThumbColor}));
        DrawableCompat.setTintList(soundSwitch.getTrackDrawable(),
                 new ColorStateList(states, new int[]{checkedTrackColor, normalTrackColor}));
    }

    /**
     * After setup, a state change here also fires startupCheckedListener and reaches the
     * presenter; the same holds for the lock screen and sound setters below.
     */
    @Override
    public void setStartupChecked(boolean check) {
        startupSwitch.setChecked(check);
    }

    @Override
    public void setStartupSubText(int resId) {
        startupSubText.setText(resId);
    }

    @Override
    public void setLockScreenChecked(boolean check) {
        lockScreenSwitch.setChecked(check);
    }

    @Override
    public void setLockScreenSubText(int resId) {
        lockScreenSubText.setText(resId);
    }

    @Override
    public void setSoundChecked(boolean check) {
        soundSwitch.setChecked(check);
    }

    @Override
    public void setSoundSubText(int resId) {
        soundSubText.setText(resId);
    }

    @Override
    public void loadAd() {
        nativeAdView.loadAd();
    }

    /**
     * Gives the presenter an Activity to start the share and email choosers from.
     */
    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Ends the screen; the presenter calls this for the back row.
     */
    @Override
    public void close() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Base setup runs first, then views and presenter are built.
        super.onCreate(savedInstanceState);
        initialize();
    }

}
