/*
 * Reports whether the device runs Android API level 23 (Marshmallow) or newer.
 */
package com.jalrazo.lantern.torch.flashlight.utils;

import android.os.Build;

public class BuildUtils {
    public static boolean isMarshmallowOrNewer() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
