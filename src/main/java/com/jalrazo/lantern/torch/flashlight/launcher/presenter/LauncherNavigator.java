/*
 * Decides when to leave the launch screen. With a network and ad rules that allow it, it polls for
 * a loaded interstitial; otherwise it waits one fixed second. Both paths end in the same guarded
 * call, which opens the main screen through the application's context and finishes the launcher
 * view. start() must run first, because the poll's timeout is measured from the time it stores.
 */
package com.jalrazo.lantern.torch.flashlight.launcher.presenter;

import android.os.Handler;
import android.os.Looper;

import com.jalrazo.lantern.torch.flashlight.FlashlightApplication;
import com.jalrazo.lantern.torch.flashlight.ad.manager.AdShowRules;
import com.jalrazo.lantern.torch.flashlight.ad.manager.InterstitialAdManager;
import com.jalrazo.lantern.torch.flashlight.launcher.LauncherView;
import com.jalrazo.lantern.torch.flashlight.main.MainActivity;
import com.jalrazo.lantern.torch.flashlight.utils.NetworkUtils;

/**
 * A navigator which waits for an ad load result (at most 10 seconds) and then opens the main screen.
 */
public class LauncherNavigator {

    private LauncherView view;

    /**
     * Set by start(); each poll tick compares the elapsed time against it.
     */
    private long startTime;

    /**
     * Constructs a new launcher navigator.
     *
     * @param view a view used to check state and finish activity.
     */
    public LauncherNavigator(LauncherView view) {
        this.view = view;
    }

    private void pollAdReady() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The check re-posts itself every 100 ms and gives up once more than 10,000 ms
                // have passed since start(). For example, an ad that loads at 2,350 ms is noticed
                // on the next tick, near 2,400 ms.
                if (System.currentTimeMillis() - startTime > 10000) {
                    openMainActivity();
                } else {
                    if (InterstitialAdManager.getInstance().isAdLoaded()) {
                        openMainActivity();
                    } else {
                        pollAdReady();
                    }
                }
            }
        }, 100);
    }

    private void goToMainDelayed() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                openMainActivity();
            }
        }, 1000);
    }

    private void openMainActivity() {
        // The launch is skipped if the launcher is already finishing or destroyed, so a late timer
        // does not open the main screen a second time after finish().
        if (!view.isFinishing() && !view.isDestroyed()) {
            MainActivity.launch(FlashlightApplication.getContext());
            view.finish();
        }
    }

    /**
     * Starts the navigation.
     */
    public void start() {
        startTime = System.currentTimeMillis();
        if (NetworkUtils.isNetworkAvailable() && AdShowRules.canShowAd()) {
            pollAdReady();
        } else {
            goToMainDelayed();
        }
    }
}
