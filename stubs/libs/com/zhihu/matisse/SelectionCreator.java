// Stand-in for Matisse's com.zhihu.matisse.SelectionCreator (no registry serves Matisse): the picker's
// options. forResult opens the system picker (Intent.ACTION_GET_CONTENT) for the chosen types,
// several items at once when more than one may be picked; Matisse.obtainPathResult reads its answer.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;

import com.zhihu.matisse.engine.ImageEngine;

import java.util.ArrayList;
import java.util.Set;

public final class SelectionCreator {
    private final Matisse matisse;
    private final Set<MimeType> mimeTypes;
    private boolean countable;
    private int maxSelectable = 1;
    private int gridExpectedSize;
    private int orientation;
    private float thumbnailScale = 0.5f;
    private ImageEngine imageEngine;
    private int themeId;

    SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes) {
        this.matisse = matisse;
        this.mimeTypes = mimeTypes;
    }

    public SelectionCreator countable(boolean countable) {
        this.countable = countable;
        return this;
    }

    public SelectionCreator maxSelectable(int maxSelectable) {
        this.maxSelectable = maxSelectable;
        return this;
    }

    public SelectionCreator gridExpectedSize(int size) {
        this.gridExpectedSize = size;
        return this;
    }

    public SelectionCreator restrictOrientation(int orientation) {
        this.orientation = orientation;
        return this;
    }

    public SelectionCreator thumbnailScale(float scale) {
        this.thumbnailScale = scale;
        return this;
    }

    public SelectionCreator imageEngine(ImageEngine imageEngine) {
        this.imageEngine = imageEngine;
        return this;
    }

    public SelectionCreator theme(int themeId) {
        this.themeId = themeId;
        return this;
    }

    /**
     * Matisse opens its own picker activity; this stub sends the system picker instead, and the
     * countable, grid size, orientation, thumbnail scale, engine and theme settings are kept but
     * never read.
     */
    public void forResult(int requestCode) {
        Activity activity = matisse.getActivity();
        ArrayList<String> types = new ArrayList<>();
        boolean imagesOnly = true;
        for (MimeType type : mimeTypes) {
            types.add(type.toString());
            imagesOnly &= type.toString().startsWith("image/");
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(imagesOnly ? "image/*" : "*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, types.toArray(new String[0]));
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1);
        // obtainPathResult trims the picker's answer to this count.
        Matisse.maxSelectable = maxSelectable;
        activity.startActivityForResult(intent, requestCode);
    }
}
