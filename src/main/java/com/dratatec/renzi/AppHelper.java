package com.dratatec.renzi;

import android.content.Context;

import com.dratatec.renzi.app.AppConfig;
import com.dratatec.renzi.util.AppManager;

/**
 * App-wide switches: logging, the session a login starts from, and leaving the app.
 */
public class AppHelper {

    private AppHelper() {
    }

    public static void setLogEnabled(boolean enabled) {
        LogUtils.enabled = enabled;
    }

    /**
     * Sets the access token the login request goes out with (callers pass "" to send none).
     */
    public static void prepareLogin(String accessToken) {
        AppConfig.accessToken = accessToken;
    }

    /**
     * Finishes every activity still open; the caller then ends the process.
     */
    public static void exitApp(Context context) {
        AppManager.getAppManager().finishAllActivity();
    }
}
