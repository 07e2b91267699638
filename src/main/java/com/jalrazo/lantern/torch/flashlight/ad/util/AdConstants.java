/*
 * Groups ad constants; here only the load states of a native ad slot.
 */
package com.jalrazo.lantern.torch.flashlight.ad.util;

public class AdConstants {

    /**
     * The state of a native ad slot's load.
     */
    public enum NativeAdLoadState {
        DEFAULT, LOADING, SUCCESS, FAILURE
    }
}
