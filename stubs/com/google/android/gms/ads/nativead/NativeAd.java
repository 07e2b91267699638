// Stand-in for the Google Mobile Ads SDK, which is not served: a native ad, whose headline names its ad unit.
package com.google.android.gms.ads.nativead;

/**
 * Only a headline is kept; the SDK's NativeAd also gives body, icon and more.
 */
public class NativeAd {

    private String headline;

    public NativeAd(String headline) {
        this.headline = headline;
    }

    public String getHeadline() {
        return headline;
    }

    /**
     * Releases the ad; it shows nothing afterwards.
     */
    public void destroy() {
        headline = null;
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }
}
