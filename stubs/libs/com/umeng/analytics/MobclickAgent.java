/*
 * Stand-in for Umeng analytics' MobclickAgent (the served com.umeng.umsdk:analytics fails bytecode
 * verification under Robolectric). An analytics service is not rebuilt: the page and session calls the
 * app makes are taken and nothing is sent.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
