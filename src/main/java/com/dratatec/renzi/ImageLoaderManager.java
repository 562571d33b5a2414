/*
 * A single shared ImageLoader that passes calls on to a delegate created in init, a
 * GlideImageLoader, so init has to run before any image loads.
 */
package com.dratatec.renzi;

import android.content.Context;
import android.view.View;

public class ImageLoaderManager implements ImageLoader {

    private static ImageLoaderManager instance;
    private ImageLoader delegate;

    private ImageLoaderManager() {

    }

    public static ImageLoaderManager getInstance() {
        if (instance == null) {
            synchronized (ImageLoaderManager.class) {
                if (instance == null) {
                    instance = new ImageLoaderManager();
                }
            }
        }
        return instance;
    }

    public static ImageRequest buildRequest(View imageView, Object uri) {
        // Requests built here are always enabled.
        return new ImageRequest.Builder(imageView, uri).setEnabled(true).build();
    }

    @Override
    public void load(ImageRequest request) {
        // Before init, the delegate is null and load silently does nothing.
        if (delegate != null)
            delegate.load(request);
    }

    @Override
    public void init(Context context) {
        delegate = new GlideImageLoader();
        delegate.init(context);
    }

    @Override
    public void clear(View view) {
        // Unlike load, clear does not check the delegate for null, so init must have run first.
        delegate.clear(view);
    }
}
