package com.dratatec.renzi;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

/**
 * All loading goes through ImageManager; init needs no setup.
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
        ImageManager.with(imageView.getContext()).clear(imageView);
    }

    private void loadInto(ImageRequest request) {
        // The request's view must be an ImageView, otherwise this cast throws ClassCastException.
        ImageView imageView = (ImageView) request.getView();
        ImageOptions options = request.getOptions();

        // Options are applied only when the request carries them.
        if (options == null) {
            ImageManager.with(imageView.getContext())
                    .load(request.getSource())
                    .into(imageView);

        } else {
            ImageManager.with(imageView.getContext())
                    .load(request.getSource())
                    .apply(options)
                    .into(imageView);
        }

    }
}
