/*
 * Text view that shows the headline of the native ad held by a NativeAdLoader. The owner first
 * injects the loader and an optional callback, then calls loadAd. The view then registers itself
 * as the loader's listener, receives the ad in onAdLoaded and unregisters when it leaves the
 * window.
 */
package com.jalrazo.lantern.torch.flashlight.ad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.jalrazo.lantern.torch.flashlight.ad.manager.NativeAdLoader;
import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Shows the native ad of a {@link NativeAdLoader}: the ad's headline appears once it is delivered.
 */
public class NativeAdView extends TextView implements NativeAdLoader.NativeAdCallback {

    private NativeAdLoader nativeAdLoader;
    private AdShownCallback callback;

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAdLoader(NativeAdLoader nativeAdLoader) {
        this.nativeAdLoader = nativeAdLoader;
    }

    public void setCallback(AdShownCallback callback) {
        this.callback = callback;
    }

    /**
     * Takes the loader's ad at once when it holds one, else when its load finishes.
     */
    public void loadAd() {
        // The listener must be set before deliverOrLoad, because a held ad is handed over at once
        // and would otherwise be missed.
        nativeAdLoader.setListener(this);
        nativeAdLoader.deliverOrLoad();
    }

    @Override
    public void onAdLoaded(NativeAd nativeAd) {
        // The callback runs after the text is set, so its receiver already sees the headline on
        // screen.
        setText(nativeAd.getHeadline());
        if (callback != null) {
            callback.onAdLoaded();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing the listener stops a later load from updating a detached view. The null check
        // covers a view whose loader was never set.
        if (nativeAdLoader != null) {
            nativeAdLoader.clearListener();
        }
    }

    public interface AdShownCallback {
        void onAdLoaded();
    }
}
