// Stand-in for Play services' equality helpers (Play services is served only as AARs).
package com.google.android.gms.common.internal;

import java.util.Arrays;

public final class Objects {

    private Objects() {
    }

    /**
     * Equality that accepts nulls: two nulls are equal.
     */
    public static boolean equal(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    /**
     * A hash of all the values, in order.
     */
    public static int hashCode(Object... values) {
        return Arrays.hashCode(values);
    }
}
