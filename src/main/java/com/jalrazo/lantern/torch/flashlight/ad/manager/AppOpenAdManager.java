/*
 * Loads and shows a full-screen app open ad whenever the app process returns to the foreground.
 * One shared instance tracks a single cached ad, whether a load or a show is running, the load
 * time and the last resumed activity. register hooks activity callbacks, which start loads and
 * track that activity, and a process observer whose onStart checks AdShowRules and the activity
 * before showing. Loading tries a primary unit, then a backup unit on failure. A cached ad is
 * usable for four hours, and a new load starts after it is dismissed or fails to show.
 */
package com.jalrazo.lantern.torch.flashlight.ad.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.jalrazo.lantern.torch.flashlight.FlashlightApplication;
import com.jalrazo.lantern.torch.flashlight.launcher.LauncherActivity;
import com.google.android.gms.ads.AdActivity;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.appopen.AppOpenAd.AppOpenAdLoadCallback;

import java.util.Date;

/**
 * 开屏广告和回前台广告
 */
public class AppOpenAdManager {

    // 开屏广告id
    private static final String AD_UNIT_ID1 = "YOUR_APP_OPEN_AD_UNIT_ID_1";
    private static final String AD_UNIT_ID2 = "YOUR_APP_OPEN_AD_UNIT_ID_2";

    /**
     * The cached ad. It is null until a load succeeds, and again after the ad is dismissed or
     * fails to show.
     */
    private AppOpenAd appOpenAd;
    /**
     * Set while a request is in flight, so overlapping triggers do not start a second load.
     */
    private boolean isLoadingAd = false;
    /**
     * Blocks a second show while the current ad is on screen.
     */
    private boolean isShowingAd = false;

    // 广告加载时间
    private long loadTime = 0L;

    // 当前处在前台的页面
    private Activity currentActivity;

    private static AppOpenAdManager instance;

    private AppOpenAdManager() {
    }

    /**
     * Creates the shared instance lazily; synchronized so concurrent first calls get the same
     * object.
     */
    public static synchronized AppOpenAdManager getInstance() {
        if (instance ==null){
            instance = new AppOpenAdManager();
        }
        return instance;
    }

    private void loadAd(Context context) {
        loadAdPrimary(context);
    }

    /**
     * Returns early when a load is running or a fresh ad is cached, so repeated calls from
     * lifecycle events do nothing.
     */
    private void loadAdPrimary(Context context) {
        Log.i("AppOpenAd", "loadAd1, isLoadingAd = " + isLoadingAd);
        Log.i("AppOpenAd", "loadAd1, isAdAvailable() = " + isAdAvailable());
        if (isLoadingAd || isAdAvailable()) {
            return;
        }
        isLoadingAd = true;
        AppOpenAdLoadCallback loadCallback =
                new AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        Log.i("AppOpenAd", "loadAd1, onAdLoaded.");
                        appOpenAd = ad;
                        isLoadingAd = false;
                        loadTime = (new Date()).getTime();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.i("AppOpenAd", "loadAd1, onAdFailedToLoad.");
                        // The flag is cleared before falling back, because loadAdBackup returns at
                        // once while a load is still marked as running.
                        isLoadingAd = false;
                        loadAdBackup(context);
                    }
                };
        AdRequest request = new AdRequest.Builder().build();
        AppOpenAd.load(
                context, AD_UNIT_ID1, request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }

    /**
     * Last step of the chain. Its failure only clears the flag, and the next trigger starts again
     * from the primary unit.
     */
    private void loadAdBackup(Context context) {
        Log.i("AppOpenAd", "loadAd2, isLoadingAd = " + isLoadingAd);
        Log.i("AppOpenAd", "loadAd2, isAdAvailable = " + isAdAvailable());
        if (isLoadingAd || isAdAvailable()) {
            return;
        }
        isLoadingAd = true;
        AppOpenAdLoadCallback loadCallback =
                new AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        Log.i("AppOpenAd", "loadAd2, onAdLoaded.");
                        appOpenAd = ad;
                        isLoadingAd = false;
                        loadTime = (new Date()).getTime();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.i("AppOpenAd", "loadAd2, onAdFailedToLoad.");
                        isLoadingAd = false;
                    }
                };
        AdRequest request = new AdRequest.Builder().build();
        AppOpenAd.load(
                context, AD_UNIT_ID2, request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }

    /** Shows the ad if one isn't already showing. */
    private void showAdIfAvailable(@NonNull final Activity activity) {
        Log.i("AppOpenAd", "showAdIfAvailable, isShowingAd = " + isShowingAd);
        if (isShowingAd) {
            return;
        }

        Log.i("AppOpenAd", "showAdIfAvailable, isAdAvailable = " + isAdAvailable());
        // With no usable ad, this foreground entry shows nothing. The load started here serves a
        // later return to the foreground.
        if (!isAdAvailable()) {
            loadAd(FlashlightApplication.getContext());
            return;
        }

        FullScreenContentCallback fullScreenContentCallback =
                new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        Log.i("AppOpenAd", "showAdIfAvailable, onAdDismissedFullScreenContent.");
                        // Dropping the shown ad and reloading keeps one ad ready for the next
                        // foreground entry; the show-failure path below does the same.
                        appOpenAd = null;
                        isShowingAd = false;
                        loadAd(FlashlightApplication.getContext());
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(
                            @NonNull AdError adError) {
                        Log.i("AppOpenAd", "showAdIfAvailable, onAdFailedToShowFullScreenContent.");
                        appOpenAd = null;
                        isShowingAd = false;
                        loadAd(FlashlightApplication.getContext());
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        Log.i("AppOpenAd", "showAdIfAvailable, onAdShowedFullScreenContent.");
                        // Called when fullscreen content is shown.
                    }
                };
        appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
        // Set before show, so an onStart that arrives while the ad is up returns early.
        isShowingAd = true;
        Log.i("AppOpenAd", "showAdIfAvailable, show.");
        appOpenAd.show(activity);
    }

    /** Check if ad was loaded less than n hours ago. */
    private boolean isLoadedWithin(long hours) {
        // Example: with hours = 4 the limit is 14,400,000 ms, so an ad loaded 4 h 1 min ago is
        // rejected.
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * hours));
    }

    /**
     * Must be called with the application before any ad can load or show. Each further call
     * registers another set of callbacks.
     */
    public void register(Application application) {
        application.registerActivityLifecycleCallbacks(
                new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(Activity activity, Bundle bundle) {
                        // Every created activity asks for a load. The guard in loadAdPrimary turns
                        // the extra requests into no-ops while an ad is loading or fresh.
                        loadAd(FlashlightApplication.getContext());
                    }

                    @Override
                    public void onActivityStarted(Activity activity) {
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                        Log.i("AppOpenAd", "onActivityResumed, activity = " + activity);
                        // Keeps the last resumed activity as the host for the ad shown at the next
                        // process onStart.
                        currentActivity = activity;
                    }

                    @Override
                    public void onActivityStopped(Activity activity) {
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                    }
                });
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onStart(@NonNull LifecycleOwner owner) {
                Log.i("AppOpenAd", "onStart, currentActivity = " + currentActivity);
                // The launcher activity, the ad's own AdActivity, and finishing or destroyed
                // activities are excluded, so the ad is not opened over them.
                if (AdShowRules.canShowAd()
                        && currentActivity != null
                        && !currentActivity.isFinishing()
                        && !currentActivity.isDestroyed()
                        && !(currentActivity instanceof LauncherActivity)
                        && !(currentActivity instanceof AdActivity)) {
                    showAdIfAvailable(currentActivity);
                }
            }
        });
    }

    private boolean isAdAvailable() {
        // Requires both a cached ad and a load time less than four hours old.
        return appOpenAd != null && isLoadedWithin(4);
    }
}
