package com.dratatec.renzi.util;

import android.content.res.Resources;

/**
 * Unit conversion with the screen density, needing no Context.
 */
public class DimenTool {

    public static int dip2px(int dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
