/*
 * Shows Android toasts and suppresses quick repeats of the same message, using static state shared
 * by all callers. The enabled flag mutes showShort, showLong and showToast, but a direct call to
 * showToastOnce ignores it.
 */
package com.dratatec.renzi;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    public static boolean enabled = true;
    private static long lastShownTime;
    private static String lastMessage;

    private ToastUtil() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static void showShort(Context context, String message) {
        if (enabled) {
            showToastOnce(context, message, Toast.LENGTH_SHORT);
        }
    }

    public static void showLong(Context context, String message) {
        if (enabled) {
            showToastOnce(context, message, Toast.LENGTH_LONG);
        }
    }

    /**
     * A message that differs from the last one always shows. The same message shows again only
     * after more than 2000 ms since the last toast actually shown: lastMessage changes on every
     * call, but lastShownTime only when a toast is shown. So "a" at 0 ms shows, at 1500 ms is
     * skipped, and at 2100 ms shows. A null message throws NullPointerException.
     */
    public static void showToastOnce(Context context, String message, int length) {
        if (!message.equals(lastMessage)) {
            Toast.makeText(context, message, length).show();
            lastShownTime = System.currentTimeMillis();
        }else {
            if (System.currentTimeMillis() - lastShownTime > 2000) {
                Toast.makeText(context, message, length).show();
                lastShownTime = System.currentTimeMillis();
            }
        }
        lastMessage = message;
    }

    public static void showToast(Context context, String message, int length) {
        if (enabled) {
            Toast.makeText(context, message, length).show();
        }
    }
}
