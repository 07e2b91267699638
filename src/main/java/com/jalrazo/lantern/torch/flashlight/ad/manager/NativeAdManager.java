/*
 * Owns three NativeAdLoader instances, each with its own primary and fallback ad unit, and ties
 * their lifetime to MainActivity. init must run before the getters return anything but null. It
 * builds the loaders and registers activity callbacks that reload all three whenever MainActivity
 * resumes and destroy their ads when it is destroyed. Other activities do not affect the loaders.
 */
package com.jalrazo.lantern.torch.flashlight.ad.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalrazo.lantern.torch.flashlight.main.MainActivity;

public class NativeAdManager {

    private static NativeAdManager instance;

    private NativeAdManager() {

    }

    /**
     * Creates the shared instance with double-checked locking; the lock is taken only while
     * instance is still null.
     */
    public static NativeAdManager getInstance() {
        if (instance == null) {
            synchronized (NativeAdManager.class) {
                if (instance == null) {
                    instance = new NativeAdManager();
                }
            }
        }
        return instance;
    }

    private NativeAdLoader primaryLoader;
    private NativeAdLoader secondaryLoader;
    private NativeAdLoader tertiaryLoader;

    public NativeAdLoader getPrimaryLoader() {
        return primaryLoader;
    }

    public NativeAdLoader getTertiaryLoader() {
        return tertiaryLoader;
    }

    public NativeAdLoader getSecondaryLoader() {
        return secondaryLoader;
    }

    /**
     * Calling it more than once replaces the loaders and registers another set of callbacks.
     */
    public void init(Application application) {
        primaryLoader = new NativeAdLoader(
                "YOUR_NATIVE_AD_UNIT_ID_1",
                "YOUR_NATIVE_AD_UNIT_ID_2");
        secondaryLoader = new NativeAdLoader(
                "YOUR_NATIVE_AD_UNIT_ID_3",
                "YOUR_NATIVE_AD_UNIT_ID_4");
        tertiaryLoader = new NativeAdLoader(
                "YOUR_NATIVE_AD_UNIT_ID_5",
                "YOUR_NATIVE_AD_UNIT_ID_6");
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                // Each resume of MainActivity, including a return from another screen, discards
                // the current ads and fetches new ones.
                loadAds(activity);
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                // Frees the held ads along with the activity. The loaders themselves, and any
                // listener set on them, stay in place.
                releaseAds(activity);
            }
        });
    }

    private void loadAds(Activity activity) {
        if (activity instanceof MainActivity) {
            primaryLoader.startLoad();
            secondaryLoader.startLoad();
            tertiaryLoader.startLoad();
        }
    }

    private void releaseAds(Activity activity) {
        if (activity instanceof MainActivity) {
            primaryLoader.destroyAd();
            secondaryLoader.destroyAd();
            tertiaryLoader.destroyAd();
        }
    }

}
