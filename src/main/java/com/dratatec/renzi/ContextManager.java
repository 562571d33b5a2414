package com.dratatec.renzi;

import com.dratatec.renzi.app.APP;

/**
 * Values kept for the whole application, read without a Context: the app's preferences.
 */
public class ContextManager {

    public static Boolean getValue(String key, boolean defaultValue) {
        return (Boolean) PrefsUtil.get(APP.getContext(), key, defaultValue);
    }
}
