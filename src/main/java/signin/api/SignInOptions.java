/*
 * Immutable set of sign-in options for a Play services API, with value-based equals and hashCode
 * over nine fields. The package-private constructor assigns fixed values to every field. Each
 * instance, DEFAULT_OPTIONS included, therefore holds false flags and null strings and session
 * bounds, and any two instances compare equal and share a hash code.
 */
package signin.api;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.internal.Objects;

public final class SignInOptions implements Api.ApiOptions {

    /**
     * Shared instance, built with the same values the constructor assigns anyway.
     */
    @RecentlyNonNull
    public static final SignInOptions DEFAULT_OPTIONS =
            new SignInOptions(false, false, null, false, null, null, false,
                    null, null, null);

    private final boolean offlineAccess;
    private final boolean idTokenRequested;
    private final String serverClientId;
    private final String accountName;
    private final boolean forceCodeForRefreshToken;
    private final boolean forceAccountSelection;
    private final String idToken;
    private final Long sessionStart;
    private final Long sessionEnd;

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SignInOptions)) {
            return false;
        }

        SignInOptions options = (SignInOptions) obj;
        // Strings and Long session bounds go through Objects.equal, which treats two nulls as
        // equal; booleans are compared directly.
        return this.offlineAccess == options.offlineAccess &&
                this.idTokenRequested == options.idTokenRequested &&
                Objects.equal(this.accountName, options.accountName) &&
                this.forceCodeForRefreshToken == options.forceCodeForRefreshToken &&
                this.forceAccountSelection == options.forceAccountSelection &&
                Objects.equal(this.idToken, options.idToken) &&
                Objects.equal(this.serverClientId, options.serverClientId) &&
                Objects.equal(this.sessionStart, options.sessionStart) &&
                Objects.equal(this.sessionEnd, options.sessionEnd);
    }

    @Override
    public final int hashCode() {
        // Hashes the same nine fields that equals compares, boxed into an array, so equal objects
        // hash alike.
        return Objects.hashCode(new Object[] {this.offlineAccess, this.idTokenRequested, this.accountName,
                this.forceCodeForRefreshToken, this.forceAccountSelection, this.idToken,
                this.serverClientId, this.sessionStart, this.sessionEnd});
    }

    /**
     * The extras argument has no matching field.
     */
    SignInOptions(boolean offlineAccess, boolean idTokenRequested,
                  String serverClientId, boolean forceCodeForRefreshToken,
                  String accountName, String idToken, boolean forceAccountSelection,
                  Long sessionStart, Long sessionEnd, SignInExtras extras) {
        // All options are fixed; the arguments are not stored
        this.offlineAccess = false;
        this.idTokenRequested = false;
        this.accountName = null;
        this.serverClientId = null;
        this.forceCodeForRefreshToken = false;
        this.forceAccountSelection = false;
        this.idToken = null;
        this.sessionStart = null;
        this.sessionEnd = null;
    }
}
