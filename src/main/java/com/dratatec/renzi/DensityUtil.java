/*
 * Converts dp to whole pixels using the screen's density.
 */
package com.dratatec.renzi;

import android.content.Context;

/**
 * Converts density-independent pixels to pixels.
 */
public class DensityUtil {

    private DensityUtil() {
    }

    public static int dp2px(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest: 10 dp at density 2.75 gives (int) 28.0 =
        // 28.
        return (int) (dp * scale + 0.5f);
    }
}
