/*
 * Callback contract for a Play services API client, reporting sign-in completion and a result of
 * type zae.
 */
package signin.api;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.signin.internal.zae;

public interface SignInCallbacks extends Api.Client {
    void onSignInCompleted();

    void onSignInResult(zae result);
}
