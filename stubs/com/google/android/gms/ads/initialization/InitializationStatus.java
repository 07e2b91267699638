// Stand-in for the Google Mobile Ads SDK, which is not served: the state of its initialization.
package com.google.android.gms.ads.initialization;

/**
 * Lacks the SDK's getAdapterStatusMap.
 */
public interface InitializationStatus {
}
