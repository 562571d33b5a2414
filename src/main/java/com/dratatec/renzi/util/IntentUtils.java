/*
 * Builds ACTION_VIEW intents for a local file. getFileIntent wraps the path in a FileProvider
 * content URI, and the four public helpers only set the MIME type for Word, Excel, PowerPoint or
 * PDF.
 */
package com.dratatec.renzi.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Intents that open a local document in an app that views its type. The file is shared through
 * the app's FileProvider with read permission.
 */
public class IntentUtils {

    /**
     * Must match the authority of the FileProvider declared for this app, or getUriForFile fails.
     * getUriForFile also rejects files outside the provider's configured paths.
     */
    private static final String AUTHORITY = "com.dratatec.renzi.provider";

    public static Intent getWordFileIntent(String path, Context context) {
        return getFileIntent(path, context, "application/msword");
    }

    public static Intent getExcelFileIntent(String path, Context context) {
        return getFileIntent(path, context, "application/vnd.ms-excel");
    }

    public static Intent getPPTFileIntent(String path, Context context) {
        return getFileIntent(path, context, "application/vnd.ms-powerpoint");
    }

    public static Intent getPdfFileIntent(String path, Context context) {
        return getFileIntent(path, context, "application/pdf");
    }

    /**
     * Package-visible so that FileUtils.openFile can reuse it with a MIME type derived from the
     * extension.
     */
    static Intent getFileIntent(String path, Context context, String mimeType) {
        Uri uri = FileProvider.getUriForFile(context, AUTHORITY, new File(path));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // NEW_TASK lets a non-Activity Context start the intent, and the read grant lets the
        // viewer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, mimeType);
        return intent;
    }
}
