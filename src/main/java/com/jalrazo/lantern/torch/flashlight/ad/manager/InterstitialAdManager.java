/*
 * Preloads one interstitial ad at a time from an ordered list of ad unit ids and shows it on
 * request. Callers add ids and then call register. Each created activity triggers preload, which
 * copies the ids into a queue and tries them one by one until one loads. After the ad is shown or
 * fails to show, it is dropped and the next preload starts. Clicks are passed to
 * AdShowRules.recordAdClick.
 */
package com.jalrazo.lantern.torch.flashlight.ad.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalrazo.lantern.torch.flashlight.FlashlightApplication;
import com.jalrazo.lantern.torch.flashlight.utils.CrashReporter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.ArrayList;
import java.util.List;

public class InterstitialAdManager {

    /**
     * Ids in the order they are tried, filled by addAdUnitId.
     */
    private List<String> adUnitIds = new ArrayList<>();
    /**
     * Working queue for the current preload; ids are removed from the front as they are tried.
     */
    private List<String> preloadIdList = new ArrayList<>();

    private InterstitialAd interstitialAd;
    /**
     * Stays true across the whole fallback chain, not just one request, until an ad loads or the
     * queue runs out.
     */
    private boolean isLoadingAd = false;

    private static InterstitialAdManager instance;

    private InterstitialAdManager() {
    }

    public static synchronized InterstitialAdManager getInstance() {
        if (instance == null) {
            instance = new InterstitialAdManager();
        }
        return instance;
    }

    /**
     * Returns this so ids and register can be chained. The order of calls sets the order in which
     * ids are tried.
     */
    public InterstitialAdManager addAdUnitId(String unitId) {
        adUnitIds.add(unitId);
        return this;
    }

    public InterstitialAdManager register(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                Log.i("InterstitialAd","onActivityCreated, activity = " + activity);
                preload();
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                Log.i("InterstitialAd","onActivityResumed, activity = " + activity);
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                Log.i("InterstitialAd","onActivityPaused, activity = " + activity);
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                Log.i("InterstitialAd","onActivityDestroyed, activity = " + activity);
            }
        });
        return this;
    }

    /**
     * Does nothing while a chain runs or while an ad is already waiting, so at most one ad is
     * held.
     */
    private void preload() {
        Log.i("InterstitialAd","preload, isLoadingAd = " + isLoadingAd);
        if (isLoadingAd) {
            return;
        }
        Log.i("InterstitialAd","preload, interstitialAd = " + interstitialAd);
        if (interstitialAd != null) {
            return;
        }
        isLoadingAd = true;
        preloadIdList.clear();
        preloadIdList.addAll(adUnitIds);
        loadNext();
    }

    private void loadNext() {
        Log.i("InterstitialAd", "loadNext, preloadIdList.isEmpty() = " + preloadIdList.isEmpty());
        // An empty queue starts no request.
        if (!preloadIdList.isEmpty()) {
            try {
                InterstitialAd.load(FlashlightApplication.getContext(), preloadIdList.remove(0), new AdRequest.Builder().build(), preloadCallback);
            } catch (Exception e) {
                CrashReporter.logException(e);
            }
        }
    }

    private InterstitialAdLoadCallback preloadCallback = new InterstitialAdLoadCallback() {
        @Override
        public void onAdLoaded(@NonNull InterstitialAd ad) {
            Log.i("InterstitialAd", "onAdLoaded, interstitialAd = " + ad);
            interstitialAd = ad;
            interstitialAd.setFullScreenContentCallback(fullScreenCallback);
            isLoadingAd = false;
        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            // Example: with ids A and B, A fails and leaves B queued, so the flag stays set and B
            // is tried. If B fails too, the queue is empty, the flag clears and loadNext does
            // nothing.
            if (preloadIdList.isEmpty()) {
                isLoadingAd = false;
            }
            Log.i("InterstitialAd", "onAdFailedToLoad, loadAdError = " + loadAdError);
            Log.i("InterstitialAd", "onAdFailedToLoad, preloadIdList.isEmpty() = " + preloadIdList.isEmpty());
            Log.i("InterstitialAd", "onAdFailedToLoad, isLoadingAd = " + isLoadingAd);
            loadNext();
        }
    };

    private FullScreenContentCallback fullScreenCallback = new FullScreenContentCallback() {
        @Override
        public void onAdFailedToShowFullScreenContent(@NonNull com.google.android.gms.ads.AdError adError) {
            Log.i("InterstitialAd", "onAdFailedToLoad, adError = " + adError.getMessage());
            // A failed show is handled like a shown one: the ad is dropped and a new preload
            // begins.
            onAdShowedFullScreenContent();
        }

        @Override
        public void onAdShowedFullScreenContent() {
            Log.i("InterstitialAd", "onAdShowedFullScreenContent.");
            // An interstitial is shown once, so it is released here and preload fetches a
            // replacement.
            isLoadingAd = false;
            interstitialAd = null;
            preload();
        }

        @Override
        public void onAdClicked() {
            // recordAdClick may end the process once the daily click limit is passed. Any
            // throwable is logged instead of escaping the ad callback.
            try {
                AdShowRules.recordAdClick();
            } catch (Throwable e) {
                CrashReporter.logException(e);
            }
        }
    };

    public boolean isAdLoaded() {
        return interstitialAd != null;
    }

    private void showAd(Activity activity) {
        Log.i("InterstitialAd","show, interstitialAd = " + interstitialAd);
        Log.i("InterstitialAd","show, activity = " + activity);
        if (interstitialAd != null && activity != null
                && !activity.isFinishing() && !activity.isDestroyed()) {
            interstitialAd.show(activity);
        }
    }

    /**
     * Returns true only when AdShowRules allows ads, the activity is alive and an ad is cached,
     * meaning the show was requested. False lets the caller continue without an ad.
     */
    public boolean showAdIfResumed(Activity activity) {
        boolean showAd = AdShowRules.canShowAd();
        Log.i("InterstitialAd","activityResumedRequestShow, activity = " + activity);
        Log.i("InterstitialAd","activityResumedRequestShow, showAd = " + showAd);
        Log.i("InterstitialAd","activityResumedRequestShow, interstitialAd = " + interstitialAd);
        if (showAd && activity != null
                && !activity.isFinishing()
                && !activity.isDestroyed() && interstitialAd != null) {
            showAd(activity);
            return true;
        }
        return false;
    }

}
