// Stand-in for the Umeng share SDK's com.umeng.socialize.ShareAction (no registry serves the SDK).
// It shares nothing itself: it answers through the listener on the main thread, onStart, then
// onError when the platform's client app is not installed (as the SDK does); when it is, it hands
// the link (or the text, or the image as a PNG file) to that app as a send intent and answers
// onResult.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private String text;
    private UMImage image;
    private UMWeb web;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        final SHARE_MEDIA target = platform;
        final UMShareListener callback = listener;
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onStart(target);
                if (isClientInstalled(target)) {
                    Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(clientOf(target));
                    send.putExtra(Intent.EXTRA_TEXT, web != null ? web.toUrl() : text);
                    send.putExtra(Intent.EXTRA_SUBJECT, web != null ? web.getTitle() : null);
                    if (image != null) {
                        send.setType("image/png").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(save(image.asBitmap())));
                    }
                    activity.startActivity(send);
                    callback.onResult(target);
                } else {
                    callback.onError(target, new Throwable("client of " + target + " is not installed"));
                }
            }
        });
    }

    /** The image as a PNG file in the cache, for the client app to read. */
    private File save(Bitmap bitmap) {
        File file = new File(activity.getCacheDir(), "share_" + System.currentTimeMillis() + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return file;
    }

    private static String clientOf(SHARE_MEDIA target) {
        return target == SHARE_MEDIA.QQ ? "com.tencent.mobileqq" : "com.tencent.mm";
    }

    private boolean isClientInstalled(SHARE_MEDIA target) {
        try {
            activity.getPackageManager().getPackageInfo(clientOf(target), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
