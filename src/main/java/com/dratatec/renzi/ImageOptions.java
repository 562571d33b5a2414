package com.dratatec.renzi;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.RequestOptions;

/**
 * Glide request options carried by an ImageRequest.
 */
public class ImageOptions extends RequestOptions {

    /**
     * Drawable shown while the image loads.
     */
    public ImageOptions setLoadingDrawable(Drawable drawable) {
        placeholder(drawable);
        return this;
    }
}
