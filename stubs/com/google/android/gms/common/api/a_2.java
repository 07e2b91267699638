// Stand-in for the Play services sign-in API's option and client types, which are not served under
// these names.
package com.google.android.gms.common.api;

public final class a_2 {

    private a_2() {
    }

    /**
     * Options that an API takes.
     */
    public interface d {
    }

    /**
     * A connected client's callbacks.
     */
    public interface f {
    }
}
