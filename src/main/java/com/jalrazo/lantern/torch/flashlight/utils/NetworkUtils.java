/*
 * Reports whether the active network exists and is available, looked up through the application
 * Context's ConnectivityManager.
 */
package com.jalrazo.lantern.torch.flashlight.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jalrazo.lantern.torch.flashlight.FlashlightApplication;

public class NetworkUtils {

    public static boolean isNetworkAvailable() {
        final ConnectivityManager connectivityManager =
                (ConnectivityManager) FlashlightApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }

        final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network yields false, as does a missing ConnectivityManager.
        return networkInfo != null && networkInfo.isAvailable();
    }
}
