// Stand-in for Firebase Remote Config, which is not served. There is no server, so a fetch brings
// no values and the defaults stay active.
package com.google.firebase.remoteconfig;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {

    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private final Map<String, Object> defaults = new HashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public synchronized void setDefaultsAsync(Map<String, Object> values) {
        defaults.clear();
        defaults.putAll(values);
    }

    /**
     * Without a server nothing is fetched, so nothing new is activated.
     */
    public void fetchAndActivate() {
    }

    /**
     * The active value: the default, else 0.
     */
    public synchronized long getLong(String key) {
        Object value = defaults.get(key);
        // A string default such as "5" gives 0 here; Firebase parses it to 5.
        return value instanceof Number ? ((Number) value).longValue() : 0L;
    }
}
