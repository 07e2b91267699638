// Stand-in for the Google Mobile Ads SDK, which is not served: an ad request. A request fills when the device has a connected
// network and fails with a network error when it has none.
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

public class AdRequest {

    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    private AdRequest() {
    }

    /**
     * Answers this request later on the main looper, as the SDK's callbacks come.
     */
    public void answer(Context context, Runnable filled, Consumer<LoadAdError> failed) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        boolean connected = networkInfo != null && networkInfo.isConnected();
        new Handler(Looper.getMainLooper()).post(() -> {
            // A connected device always fills here, while the SDK can also fail with no fill (code
            // 3).
            if (connected) {
                filled.run();
            } else {
                failed.accept(new LoadAdError(ERROR_CODE_NETWORK_ERROR, "No network connection"));
            }
        });
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
