package com.dratatec.renzi;

import android.content.Context;
import android.view.View;

/**
 * An image loading back end: ImageLoaderManager forwards to one of these.
 */
public interface ImageLoader {
    void load(ImageRequest request);

    void init(Context context);

    void clear(View view);
}
