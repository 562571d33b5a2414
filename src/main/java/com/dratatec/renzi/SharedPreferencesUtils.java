package com.dratatec.renzi;

import android.content.Context;

/**
 * Writes into PrefsUtil's preferences file, so values put here are read back through PrefsUtil.
 */
public class SharedPreferencesUtils {

    private SharedPreferencesUtils() {
    }

    public static void put(Context context, String key, Object object) {
        PrefsUtil.put(context, key, object);
    }
}
