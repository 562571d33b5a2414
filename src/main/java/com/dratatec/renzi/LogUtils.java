/*
 * Writes log lines at four levels under either the fixed tag or a caller's tag: log at verbose,
 * debug, info and e at error. Every method checks the shared enabled flag at each call, so
 * changing the flag affects later calls at once.
 */
package com.dratatec.renzi;

import android.util.Log;

/**
 * Static logging through android.util.Log; every method is silent once AppHelper.setLogEnabled(false)
 * has run.
 */
public class LogUtils {
    private static final String TAG = "renzi";

    /**
     * Package-private so AppHelper can switch it; true until switched off.
     */
    static boolean enabled = true;

    private LogUtils() {
    }

    public static void log(String msg) {
        log(TAG, msg);
    }

    public static void log(String tag, String msg) {
        if (enabled) {
            // String.valueOf prints a null message as the text null.
            Log.v(tag, String.valueOf(msg));
        }
    }

    public static void debug(String msg) {
        if (enabled) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void info(String msg) {
        info(TAG, msg);
    }

    public static void info(String tag, String msg) {
        if (enabled) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        if (enabled) {
            Log.e(TAG, String.valueOf(msg));
        }
    }
}
