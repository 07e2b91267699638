/*
 * Loads and holds a single native ad, trying a primary ad unit first and a fallback unit if that
 * fails. The result goes to a listener that can be set or cleared at any time. An ad that arrives
 * with no listener is kept and handed over by a later deliverOrLoad. loadState tracks DEFAULT,
 * LOADING, SUCCESS or FAILURE across both steps.
 */
package com.jalrazo.lantern.torch.flashlight.ad.manager;

import androidx.annotation.NonNull;

import com.jalrazo.lantern.torch.flashlight.FlashlightApplication;
import com.jalrazo.lantern.torch.flashlight.ad.util.AdConstants;
import com.jalrazo.lantern.torch.flashlight.utils.CrashReporter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

public class NativeAdLoader {

    private String adUnitId;
    private String fallbackAdUnitId;

    private NativeAdCallback listener;
    private NativeAd nativeAd;
    /**
     * Stays LOADING through the fallback step, since only the final outcome of the chain changes
     * it.
     */
    private AdConstants.NativeAdLoadState loadState;

    public NativeAdLoader(String unitId, String fallbackId) {
        this.adUnitId = unitId;
        this.fallbackAdUnitId = fallbackId;
        this.loadState = AdConstants.NativeAdLoadState.DEFAULT;
    }

    public void setListener(NativeAdCallback listener) {
        this.listener = listener;
    }

    public void clearListener() {
        this.listener = null;
    }

    /**
     * Releases the ad's resources but leaves the state unchanged. A later deliverOrLoad then
     * starts a new load unless one is already running.
     */
    public void destroyAd() {
        if (nativeAd != null) {
            nativeAd.destroy();
            this.nativeAd = null;
        }
    }

    /**
     * With no listener, nothing happens. A cached ad is delivered at once; otherwise a load starts
     * unless one is already running. Listener exceptions are logged, not thrown.
     */
    public void deliverOrLoad() {
        try {
            if (listener != null) {
                if (nativeAd != null) {
                    listener.onAdLoaded(nativeAd);
                } else {
                    if (AdConstants.NativeAdLoadState.LOADING != this.loadState) {
                        startLoad();
                    }
                }
            }
        } catch (Exception e) {
            CrashReporter.logException(e);
        }
    }

    /**
     * Always replaces the current ad: it is destroyed before the new request, so a listener
     * showing it should expect a fresh onAdLoaded.
     */
    public void startLoad() {
        loadState = AdConstants.NativeAdLoadState.LOADING;
        destroyAd();
        loadPrimaryAd();
    }

    private void loadPrimaryAd() {
        AdLoader.Builder builder = new AdLoader.Builder(FlashlightApplication.getContext(), adUnitId);
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
        builder.withNativeAdOptions(adOptions);
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(@NonNull NativeAd ad) {
                // The first ad to arrive wins; a later one is ignored while nativeAd is set.
                if (nativeAd != null) {
                    return;
                }
                nativeAd = ad;
                try {
                    if (listener != null) {
                        listener.onAdLoaded(nativeAd);
                    }
                } catch (Exception e) {
                    CrashReporter.logException(e);
                }
            }
        });
        builder.withAdListener(new AdListener() {

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                // A primary failure leaves loadState unchanged; the fallback request decides
                // between SUCCESS and FAILURE.
                loadFallbackAd();
            }

            @Override
            public void onAdLoaded() {
                loadState = AdConstants.NativeAdLoadState.SUCCESS;
            }
        });
        AdLoader loader = builder.build();
        loader.loadAd((new AdRequest.Builder()).build());
    }

    /**
     * Uses the same options and delivery as the primary request, but against the fallback unit and
     * with no further step after failure.
     */
    private void loadFallbackAd() {
        AdLoader.Builder builder = new AdLoader.Builder(
                FlashlightApplication.getContext(), fallbackAdUnitId);
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
        builder.withNativeAdOptions(adOptions);
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(@NonNull NativeAd ad) {
                if (nativeAd != null) {
                    return;
                }
                nativeAd = ad;
                try {
                    if (listener != null) {
                        listener.onAdLoaded(nativeAd);
                    }
                } catch (Exception e) {
                    CrashReporter.logException(e);
                }
            }
        });
        builder.withAdListener(new AdListener() {

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                loadState = AdConstants.NativeAdLoadState.FAILURE;
            }

            @Override
            public void onAdLoaded() {
                loadState = AdConstants.NativeAdLoadState.SUCCESS;
            }
        });
        AdLoader loader = builder.build();
        loader.loadAd((new AdRequest.Builder()).build());
    }

    /**
     * Receives each ad as it loads, or when deliverOrLoad finds one cached.
     */
    public interface NativeAdCallback{
        void onAdLoaded(NativeAd nativeAd);
    }
}
