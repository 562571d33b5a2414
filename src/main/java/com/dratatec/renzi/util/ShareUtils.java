/*
 * Sends plain text with ACTION_SEND straight to one named activity in the QQ app, after checking
 * that QQ's package is installed.
 */
package com.dratatec.renzi.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.Toast;

/**
 * Shares text to QQ by handing it to the QQ app.
 */
public class ShareUtils {

    private static final String QQ_PACKAGE = "com.tencent.mobileqq";
    private static final String QQ_SHARE_ACTIVITY = "com.tencent.mobileqq.activity.JumpActivity";

    private Activity mActivity;

    public ShareUtils(Activity activity) {
        mActivity = activity;
    }

    public void shareQQTxt(String text) {
        // Checked first because startActivity would throw for an explicit component that is not
        // installed. Instead, a short toast is shown.
        if (!AndroidUtils.checkApkExist(mActivity, QQ_PACKAGE)) {
            Toast.makeText(mActivity, "您还未安装QQ", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The explicit component skips the system chooser.
        intent.setComponent(new ComponentName(QQ_PACKAGE, QQ_SHARE_ACTIVITY));
        mActivity.startActivity(intent);
    }
}
