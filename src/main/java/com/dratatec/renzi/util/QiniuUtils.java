package com.dratatec.renzi.util;

import android.net.Uri;

import com.dratatec.renzi.R;
import com.dratatec.renzi.app.APP;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import org.json.JSONObject;

/**
 * Uploads a file with the Qiniu SDK under a key and an upload token. The upload host is the app's
 * server (the server_address setting), and every file goes as one form upload.
 */
public class QiniuUtils {

    /** Files up to this size go as one form upload rather than in blocks. */
    private static final int PUT_THRESHOLD = 64 * 1024 * 1024;

    private UploadManager uploadManager;
    private UpLoadListener upLoadListener;

    public QiniuUtils() {
        Uri server = Uri.parse(APP.getContext().getString(R.string.server_address));
        String host = server.getPort() == -1 ? server.getHost() : server.getHost() + ":" + server.getPort();
        Configuration config = new Configuration.Builder()
                .zone(new FixedZone(new String[]{host}))
                .useHttps("https".equals(server.getScheme()))
                .putThreshhold(PUT_THRESHOLD)
                .build();
        uploadManager = new UploadManager(config);
    }

    public void setUploadListener(UpLoadListener upLoadListener) {
        this.upLoadListener = upLoadListener;
    }

    /** The result reaches the listener on the main thread, or on the caller's thread when the SDK refuses the arguments (a missing file). */
    public void uploadFile(String filePath, String key, String token) {
        uploadManager.put(filePath, key, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if (info.isOK()) {
                    upLoadListener.uploadSuccess(key, info, response);
                } else {
                    upLoadListener.uploadFail();
                }
            }
        }, new UploadOptions(null, null, false, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                upLoadListener.uploadProgress(key, percent);
            }
        }, null));
    }

    public interface UpLoadListener {
        /** percent runs from 0 to 1. */
        void uploadProgress(String key, double percent);

        void uploadSuccess(String key, ResponseInfo info, JSONObject response);

        void uploadFail();
    }
}
