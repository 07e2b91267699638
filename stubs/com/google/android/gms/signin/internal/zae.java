// Stand-in for Play services' sign-in result type, which is not served under this name.
package com.google.android.gms.signin.internal;

/**
 * The result of a sign-in.
 */
public class zae {
}
