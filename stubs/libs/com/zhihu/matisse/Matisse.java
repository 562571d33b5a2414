// Stand-in for Matisse's com.zhihu.matisse.Matisse (no registry serves Matisse). The picking is done
// by the system picker (see SelectionCreator); obtainPathResult turns what it returns (content or
// file Uris) into file paths: a file Uri's path, the media store's file path of a content Uri, or
// else a copy of the content in the app's cache. Callers read the result several times, so the
// paths of the last answer are kept.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Matisse {
    /** The most the last picker session may return. */
    static int maxSelectable = Integer.MAX_VALUE;
    private static Context appContext;
    private static Intent lastData;
    private static List<String> lastPaths;

    private final WeakReference<Activity> activity;

    private Matisse(Activity activity) {
        this.activity = new WeakReference<>(activity);
        appContext = activity.getApplicationContext();
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return new SelectionCreator(this, mimeTypes);
    }

    Activity getActivity() {
        return activity.get();
    }

    /** File paths of the picked items, in the order picked. */
    public static List<String> obtainPathResult(Intent data) {
        if (data == lastData) {
            return new ArrayList<>(lastPaths);
        }
        List<String> paths = pathsOf(appContext, data, maxSelectable, "matisse", "picked");
        lastData = data;
        lastPaths = paths;
        return new ArrayList<>(paths);
    }

    /**
     * File paths of the content or file Uris in a picker's answer, at most max; content with no
     * readable file is copied under the cache's folder, named fallbackName if it has no name.
     */
    public static ArrayList<String> pathsOf(Context context, Intent data, int max, String folder, String fallbackName) {
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        ArrayList<String> paths = new ArrayList<>();
        for (Uri uri : uris) {
            if (paths.size() >= max) {
                break;
            }
            String path = toPath(context, uri, folder, fallbackName);
            if (path != null) {
                paths.add(path);
            }
        }
        return paths;
    }

    private static String toPath(Context context, Uri uri, String folder, String fallbackName) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        ContentResolver resolver = context.getContentResolver();
        String path = queryString(resolver, uri, MediaStore.MediaColumns.DATA);
        if (path != null && new File(path).canRead()) {
            return path;
        }
        return copyToCache(context, resolver, uri, folder, fallbackName);
    }

    private static String copyToCache(Context context, ContentResolver resolver, Uri uri, String folder,
            String fallbackName) {
        String name = queryString(resolver, uri, OpenableColumns.DISPLAY_NAME);
        if (name == null) {
            name = uri.getLastPathSegment() == null ? fallbackName : uri.getLastPathSegment();
        }
        name = new File(name).getName();
        if (name.lastIndexOf('.') < 0) {
            String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(uri));
            if (extension != null) {
                name = name + "." + extension;
            }
        }
        File dir = new File(context.getCacheDir(), folder + "/" + System.currentTimeMillis());
        File file = new File(dir, name);
        try (InputStream in = resolver.openInputStream(uri)) {
            if (in == null || !(dir.isDirectory() || dir.mkdirs())) {
                return null;
            }
            try (OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            return file.getPath();
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    private static String queryString(ContentResolver resolver, Uri uri, String column) {
        try (Cursor cursor = resolver.query(uri, new String[]{column}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                return index < 0 ? null : cursor.getString(index);
            }
        } catch (RuntimeException e) {
            // a provider without this column
        }
        return null;
    }
}
