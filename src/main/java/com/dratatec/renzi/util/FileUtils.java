/*
 * Opens a file with an Intent pinned to the WPS package, with the MIME type taken from the path's
 * extension.
 */
package com.dratatec.renzi.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.webkit.MimeTypeMap;

import java.util.Locale;

/**
 * Opens a downloaded file in WPS Office.
 */
public class FileUtils {

    private static final String WPS_PACKAGE = "cn.wps.moffice_eng";

    /** Starts WPS on the file; false when it cannot be started. */
    public static boolean openFile(Context context, String path) {
        int dot = path.lastIndexOf('.');
        String ext = dot < 0 ? "" : path.substring(dot + 1).toLowerCase(Locale.ROOT);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        Intent intent = IntentUtils.getFileIntent(path, context, mimeType == null ? "*/*" : mimeType);
        intent.setPackage(WPS_PACKAGE);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
