/*
 * Describes one image load and is handed to an ImageLoader's load. Builder fixes view and source
 * in its constructor. Options, gif and enabled are optional: enabled starts true, and options
 * stays null unless set. build copies the builder's fields into a new request, so later builder
 * calls do not change a request already built.
 */
package com.dratatec.renzi;

import android.view.View;

/**
 * What to load (a URL, a path or a drawable id) into which view, with which options.
 */
public class ImageRequest {
    private final View view;
    private final Object source;
    private final ImageOptions options;
    private final boolean gif;
    private final boolean enabled;

    private ImageRequest(Builder builder) {
        this.view = builder.view;
        this.source = builder.source;
        this.options = builder.options;
        this.gif = builder.gif;
        this.enabled = builder.enabled;
    }

    public View getView() {
        return view;
    }

    public Object getSource() {
        return source;
    }

    public ImageOptions getOptions() {
        return options;
    }

    public static class Builder {
        private final View view;
        private final Object source;
        private ImageOptions options;
        private boolean gif;
        private boolean enabled = true;

        public Builder(View view, Object source) {
            this.view = view;
            this.source = source;
        }

        /**
         * Returns the builder so calls chain; leaving options unset gives the request null
         * options.
         */
        public Builder setOptions(ImageOptions options) {
            this.options = options;
            return this;
        }

        public Builder setGif(boolean gif) {
            this.gif = gif;
            return this;
        }

        /**
         * Defaults to true, so only an explicit false turns a request off.
         */
        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public ImageRequest build() {
            return new ImageRequest(this);
        }
    }
}
