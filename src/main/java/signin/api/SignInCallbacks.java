package signin.api;

import com.google.android.gms.common.api.a_2;
import com.google.android.gms.signin.internal.zae;

/**
 * Callbacks for a sign-in client; the result arrives as a zae value.
 */
public interface SignInCallbacks extends a_2.f {
    void onSignInCompleted();

    void onSignInResult(zae result);
}
