/*
 * Turns a Uri into a file-system path. Scheme-less and file URIs give their path directly, and
 * content URIs are looked up through the provider's DATA column. Any other scheme, or a failed
 * lookup, returns null.
 */
package com.dratatec.renzi;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class UriPathUtils {

    public  static String getFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        String data = null;
        if (scheme == null) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            String[] projection = {MediaStore.Images.ImageColumns.DATA};
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, projection, null, null, null);
                int index = 0;
                if (cursor != null) {
                    index = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
                }
                // An empty result leaves data null. So does a provider without the DATA column,
                // because getColumnIndexOrThrow's exception is swallowed by the catch.
                if (null != cursor && cursor.moveToFirst()) {
                    data = cursor.getString(index);
                    cursor.close();
                }
            } catch (Exception e) {
            } finally {
                // Closes the cursor when moveToFirst failed or an exception skipped the close
                // above.
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
        return data;
    }
}
