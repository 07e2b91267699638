/*
 * Forwards a throwable to Firebase Crashlytics, which records it as a non-fatal exception.
 */
package com.jalrazo.lantern.torch.flashlight.utils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class CrashReporter {
    public static void logException(Throwable throwable) {
        FirebaseCrashlytics.getInstance().recordException(throwable);
    }

}
