/*
 * Loads images into views through Glide, using each view's own context; ImageLoaderManager creates
 * this class as its delegate.
 */
package com.dratatec.renzi;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * All loading goes through Glide; init needs no setup.
 */
public class GlideImageLoader implements ImageLoader {
    @Override
    public void load(ImageRequest request) {
        loadInto(request);

    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void clear(View imageView) {
        Glide.with(imageView.getContext()).clear(imageView);
    }

    private void loadInto(ImageRequest request) {
        // The request's view must be an ImageView; any other view type throws ClassCastException
        // here.
        ImageView imageView = (ImageView) request.getView();
        ImageOptions options = request.getOptions();

        // Without options, Glide's defaults alone apply; otherwise the request options are applied
        // before the target is set.
        if (options == null) {
            Glide.with(imageView.getContext())
                    .load(request.getSource())
                    .into(imageView);

        } else {
            Glide.with(imageView.getContext())
                    .load(request.getSource())
                    .apply(options)
                    .into(imageView);
        }

    }
}
