// Stand-in for the Google Mobile Ads SDK, which is not served: a banner view. Once loaded it shows a plain placeholder strip
// that names its ad unit, until it is destroyed.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BaseAdView extends FrameLayout {

    private AdSize adSize = AdSize.BANNER;
    private String adUnitId;
    private AdListener adListener = new AdListener() {
    };
    private boolean destroyed;

    protected BaseAdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * There is no check that the ad unit ID is set: the SDK throws IllegalStateException when
     * loadAd comes before the size and unit ID are set, while this stub shows a strip naming null.
     */
    public void loadAd(AdRequest request) {
        request.answer(getContext(), () -> {
            if (destroyed) {
                return;
            }
            TextView strip = new TextView(getContext());
            strip.setGravity(Gravity.CENTER);
            strip.setBackgroundColor(Color.LTGRAY);
            strip.setTextColor(Color.BLACK);
            strip.setText("Ad: " + adUnitId);
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, adSize.height,
                    getResources().getDisplayMetrics());
            removeAllViews();
            addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, height));
            adListener.onAdLoaded();
        }, error -> {
            if (!destroyed) {
                adListener.onAdFailedToLoad(error);
            }
        });
    }

    /**
     * Drops the shown ad; answers still on their way are ignored.
     */
    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
