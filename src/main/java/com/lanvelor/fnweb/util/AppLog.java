/*
 * Debug logging under one tag, written only when the build's DEBUG flag is set and dropped
 * otherwise.
 */
package com.lanvelor.fnweb.util;

import android.util.Log;

import com.elmedor.union.BuildConfig;

public class AppLog {
    private static final String TAG = "fnweb";

    public static boolean isEnabled() {
        return BuildConfig.DEBUG;
    }

    public static void log(String msg) {
        if (isEnabled()) {
            Log.d(TAG, msg);
        }
    }
}
