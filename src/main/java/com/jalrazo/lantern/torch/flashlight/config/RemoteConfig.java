/*
 * Exposes Firebase Remote Config integers with local fallbacks. init() installs the defaults map,
 * init(Context) fetches and activates served values, and getInt reads whichever value is active.
 */
package com.jalrazo.lantern.torch.flashlight.config;

import android.content.Context;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Integer settings served by Firebase Remote Config, with in-app defaults.
 */
public class RemoteConfig {

    /**
     * Values for keys the server has not served; getInt reads them back as longs and narrows them
     * to int.
     */
    private static final Map<String, Object> DEFAULTS = new HashMap<>();

    static {
        DEFAULTS.put("ad_clicked_max_count", 3);
        DEFAULTS.put("ad_forbidden_day", 2);
    }

    /**
     * Installs the in-app defaults, which hold until fetched values are activated.
     */
    public static void init() {
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(DEFAULTS);
    }

    /**
     * Fetches the served values and activates them.
     */
    public static void init(Context context) {
        // The fetch is asynchronous, so getInt keeps returning the defaults or earlier values
        // until it has completed and activated.
        FirebaseRemoteConfig.getInstance().fetchAndActivate();
    }

    public static int getInt(String key) {
        return (int) FirebaseRemoteConfig.getInstance().getLong(key);
    }
}
