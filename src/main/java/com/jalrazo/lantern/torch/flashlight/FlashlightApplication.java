/*
 * Application subclass that stores itself in a static field as soon as its base context is
 * attached, so static helpers can reach the application Context. In onCreate it runs startup work
 * in a fixed order: ensure a client id, init remote config, preload the switch sounds, then start
 * the mobile ads SDK and register the ad managers. The preference-based steps call getContext,
 * which only works once attachBaseContext has stored the instance.
 */
package com.jalrazo.lantern.torch.flashlight;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.jalrazo.lantern.torch.flashlight.ad.manager.AppOpenAdManager;
import com.jalrazo.lantern.torch.flashlight.ad.manager.InterstitialAdManager;
import com.jalrazo.lantern.torch.flashlight.ad.manager.NativeAdManager;
import com.jalrazo.lantern.torch.flashlight.config.RemoteConfig;
import com.jalrazo.lantern.torch.flashlight.utils.AppPreferences;
import com.jalrazo.lantern.torch.flashlight.utils.CrashReporter;
import com.jalrazo.lantern.torch.flashlight.utils.SoundManager;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.UUID;

public class FlashlightApplication extends Application {

    /**
     * Null until attachBaseContext runs; getContext dereferences it without a check.
     */
    private static FlashlightApplication instance;

    private void initAds() {
        try {
            // The completion callback is empty, so nothing waits for ad SDK startup to finish.
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });
            InterstitialAdManager interstitialAdManager = InterstitialAdManager.getInstance();
            interstitialAdManager.register(this);
            interstitialAdManager.addAdUnitId("YOUR_AD_UNIT_ID_1");
            interstitialAdManager.addAdUnitId("YOUR_AD_UNIT_ID_2");
            interstitialAdManager.addAdUnitId("YOUR_AD_UNIT_ID_3");

            NativeAdManager.getInstance().init(this);

            AppOpenAdManager.getInstance().register(this);
        } catch (Exception e) {
            // Any exception during ad setup is recorded and swallowed, so the rest of startup
            // still runs.
            CrashReporter.logException(e);
        }
    }

    private void initClientId() {
        // A new random UUID is saved only when the stored id is empty (the preferences default),
        // so one id is kept across launches.
        if (TextUtils.isEmpty(AppPreferences.getInstance().getClientId())){
            String clientId = UUID.randomUUID().toString();
            AppPreferences.getInstance().setClientId(clientId);
        }
    }

    private void initComponents() {
        initClientId();
        initRemoteConfig();
        initSounds();
        initAds();
    }

    private void initSounds() {
        // Creating the instance loads the switch sounds
        SoundManager.getInstance();
    }

    private void initRemoteConfig() {
        RemoteConfig.init();
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Assigned here rather than in onCreate so getContext already works when onCreate starts
        // its init steps.
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initComponents();
    }
}
