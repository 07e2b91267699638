// Stand-in for the Google Mobile Ads SDK, which is not served: the size of a banner.
package com.google.android.gms.ads;

public final class AdSize {

    /**
     * The standard banner, 320 x 50 dp.
     */
    public static final AdSize BANNER = new AdSize(50);

    /**
     * In dp; the banner fills its parent's width.
     */
    final int height;

    private AdSize(int height) {
        this.height = height;
    }
}
