/*
 * Hosts the flashlight controls and forwards clicks, strobe changes, screen-off broadcasts and bus
 * events to a presenter. The presenter calls back through the view interface to change icons, show
 * the banner or close the screen. Views are bound before the presenter is built, because the
 * presenter's first call may already load a banner into the ad layout. The bus subscription, the
 * screen-off receiver and the banner live from onCreate until onDestroy, and banners come from a
 * primary unit or, after a failure, from a second unit.
 */
package com.jalrazo.lantern.torch.flashlight.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalrazo.lantern.torch.flashlight.R;
import com.jalrazo.lantern.torch.flashlight.base.BaseActivity;
import com.jalrazo.lantern.torch.flashlight.base.event.EventBusHelper;
import com.jalrazo.lantern.torch.flashlight.core.event.FlashlightOffEvent;
import com.jalrazo.lantern.torch.flashlight.core.event.FlashlightOnEvent;
import com.jalrazo.lantern.torch.flashlight.main.presenter.MainPresenter;
import com.jalrazo.lantern.torch.flashlight.settings.model.SoundToggleEvent;
import com.jalrazo.lantern.torch.flashlight.skin.event.SkinEvent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.LoadAdError;
import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Main application activity.
 */
public class MainActivity extends BaseActivity implements MainView {

    private RangeSeekBar strobeSeekBar;
    private RelativeLayout adLayout;
    /**
     * The banner currently in the ad layout, kept so it can be destroyed before a replacement is
     * built and when the activity is destroyed.
     */
    private BaseAdView bannerAdView;
    private ImageView switchView;
    private ImageView blankView;
    private ImageView settingsView;
    private ImageView soundView;
    private ImageView skinView;

    /**
     * Built in setupPresenter(); every listener, receiver and subscriber below calls into it.
     */
    private MainPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialize();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lets the presenter turn the light back on when returning from the skin screen.
        presenter.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The event subscription, the receiver and the banner are released first. Then the light is
        // turned off so it does not stay on after this screen is gone.
        EventBusHelper.unregister(this);
        unregisterReceiver(screenOffReceiver);
        destroyBannerAd();
        presenter.turnOffIfOn();
    }

    @Override
    public void onBackPressed() {
        // The default back behaviour is replaced: the presenter either shows the rating dialog and
        // keeps the screen, or closes it through close().
        presenter.onBackPressed();
    }

    private void initialize() {
        initViews();
        setupPresenter();
    }

    private void setupPresenter() {
        EventBusHelper.register(this);
        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        presenter = new MainPresenter(this);
        presenter.onViewReady();
    }

    private void initViews() {
        setContentView(R.layout.activity_main);
        strobeSeekBar = findViewById(R.id.strobe_seek_bar);
        strobeSeekBar.setOnRangeChangedListener(seekListener);
        // The thumb is moved to level 5 after 200 ms on the main looper. Level 5 is the steady-on
        // mode the presenter already starts with, and the presenter ignores changes not flagged as
        // coming from the user.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                strobeSeekBar.setProgress(5);
            }
        }, 200);

        switchView = findViewById(R.id.switch_view);
        switchView.setOnClickListener(clickListener);

        blankView = findViewById(R.id.blank_view);
        blankView.setOnClickListener(clickListener);

        settingsView = findViewById(R.id.settings_view);
        settingsView.setOnClickListener(clickListener);

        soundView = findViewById(R.id.sound_view);
        soundView.setOnClickListener(clickListener);

        skinView = findViewById(R.id.skin_view);
        skinView.setOnClickListener(clickListener);

        adLayout = findViewById(R.id.ad_layout);
    }

    private void loadBannerAd() {
        // Any previous banner is destroyed and removed first, so the layout holds at most one ad
        // view. If loading fails, the fallback unit is tried once.
        destroyBannerAd();
        adLayout.removeAllViews();
        // A new view is built each time, since the old one was destroyed just above; its reference
        // replaces the stored one before loading starts.
        final BaseAdView adView = new AdView(this);
        bannerAdView = adView;
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000001");
        adView.setAdListener(new AdListener() {

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                loadFallbackBannerAd();
            }

            @Override
            public void onAdLoaded() {
                // The ad layout is made visible only once an ad arrives, so a failed load leaves
                // its visibility unchanged.
                adLayout.setVisibility(View.VISIBLE);
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adLayout.addView(adView);
    }

    /**
     * Follows the same steps as loadBannerAd() with the second unit id but has no failure handler,
     * so a second failure ends the chain.
     */
    private void loadFallbackBannerAd() {
        destroyBannerAd();
        adLayout.removeAllViews();
        final BaseAdView adView = new AdView(this);
        bannerAdView = adView;
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000002");
        adView.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                adLayout.setVisibility(View.VISIBLE);
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adLayout.addView(adView);
    }

    private void destroyBannerAd() {
        // Null until the first banner load, so nothing is destroyed before then.
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }
    }

    /**
     * One listener serves all five buttons; the presenter branches on the view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            presenter.onButtonClick(v.getId());
        }
    };

    private OnRangeChangedListener seekListener = new OnRangeChangedListener() {
        @Override
        public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
            // Only the left thumb value is used, rounded to the nearest integer level; for
            // example, 4.6 becomes 5.
            presenter.onStrobeChanged(Math.round(leftValue), isFromUser);
        }

        @Override
        public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

        }

        @Override
        public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

        }
    };

    private BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The presenter turns the light off here only if the setting for turning it off at
            // screen lock is on.
            presenter.onScreenOff();
        }
    };

    /**
     * Starts {@link MainActivity} using {@param context}.
     *
     * @param context context used to launch activity.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        // Starting an activity from a context that is not an activity needs this flag; the
        // launcher navigator calls this with the application's context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The bus delivers on the main thread, so these handlers may touch views. The off and on
     * events only swap the seek bar thumb, not the switch icon.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFlashlightOffEvent(FlashlightOffEvent event) {
        presenter.onFlashOffEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFlashlightOnEvent(FlashlightOnEvent event) {
        presenter.onFlashOnEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSkinEvent(SkinEvent event) {
        presenter.onSkinChanged(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSoundEvent(SoundToggleEvent event) {
        presenter.onSoundChanged(event);
    }

    /**
     * The presenter uses this to start the blank, settings and skin screens, the rating dialog,
     * the interstitial and the remote config.
     */
    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void setSoundIcon(int iconResId) {
        soundView.setImageResource(iconResId);
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void showBannerAd() {
        loadBannerAd();
    }

    @Override
    public void setThumbOff() {
        strobeSeekBar.setThumbDrawableId(R.mipmap.main_light_off);
    }

    @Override
    public void setThumbDrawable(int iconResId) {
        strobeSeekBar.setThumbDrawableId(iconResId);
    }

    @Override
    public void setOnState(int lightIconResId, int switchIconResId) {
        setThumbDrawable(lightIconResId);
        switchView.setImageResource(switchIconResId);
    }

    @Override
    public void setOffState() {
        setThumbOff();
        switchView.setImageResource(R.mipmap.main_switch_off);
    }
}
