// Stand-in for Play services' API option and client types (Play services is served only as AARs).
package com.google.android.gms.common.api;

/**
 * Not generic here, unlike Play services' Api<O extends ApiOptions>.
 */
public final class Api {

    private Api() {
    }

    /**
     * Options that an API takes.
     */
    public interface ApiOptions {
    }

    /**
     * A connected client's callbacks.
     */
    public interface Client {
    }
}
