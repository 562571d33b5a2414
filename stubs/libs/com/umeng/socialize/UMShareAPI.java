// Stand-in for the Umeng share SDK's com.umeng.socialize.UMShareAPI (no registry serves the SDK).
// The stand-in opens no platform screen, so there is no platform result to hand on.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** Platform screens report back here; the stand-in starts none, so there is nothing to do. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
