// Stand-in for Play services' equality helpers, which are not served under this name.
package com.google.android.gms.common.internal;

import java.util.Arrays;

public final class f {

    private f() {
    }

    /**
     * Equality that accepts nulls: two nulls are equal.
     */
    public static boolean a(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    /**
     * A hash of all the values, in order.
     */
    public static int b(Object... values) {
        return Arrays.hashCode(values);
    }
}
