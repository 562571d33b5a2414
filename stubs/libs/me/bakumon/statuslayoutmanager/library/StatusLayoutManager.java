// Stand-in for StatusLayoutManager's me.bakumon.statuslayoutmanager.library.StatusLayoutManager (no
// registry serves the library). As the library does, it swaps the content layout in its parent, at
// the same index and with the same layout params, for a status layout: here the default empty
// layout (image, text and a clickable retry view), built in code from what the Builder is given.
package me.bakumon.statuslayoutmanager.library;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class StatusLayoutManager {
    private final View contentLayout;
    private final String emptyText;
    private final int emptyImgId;
    private final boolean emptyClickViewVisible;
    private final String emptyClickViewText;
    private final OnStatusChildClickListener listener;
    private View emptyLayout;
    private View currentLayout;

    private StatusLayoutManager(Builder builder) {
        this.contentLayout = builder.contentLayout;
        this.emptyText = builder.emptyText;
        this.emptyImgId = builder.emptyImgId;
        this.emptyClickViewVisible = builder.emptyClickViewVisible;
        this.emptyClickViewText = builder.emptyClickViewText;
        this.listener = builder.listener;
        this.currentLayout = contentLayout;
    }

    public void showSuccessLayout() {
        replaceLayout(contentLayout);
    }

    /**
     * Only the success and empty states exist here; the library also switches to loading, error
     * and custom layouts, whose clicks the listener's other two methods would report.
     */
    public void showEmptyLayout() {
        if (emptyLayout == null) {
            emptyLayout = createEmptyLayout();
        }
        replaceLayout(emptyLayout);
    }

    /**
     * The library inflates its empty layout from an XML resource; this stub builds a plain
     * vertical image, text and retry view in code, and an image id of 0 leaves the image empty.
     */
    private View createEmptyLayout() {
        Context context = contentLayout.getContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        ImageView image = new ImageView(context);
        image.setImageResource(emptyImgId);
        layout.addView(image);
        TextView text = new TextView(context);
        text.setText(emptyText);
        text.setGravity(Gravity.CENTER);
        layout.addView(text);
        TextView clickView = new TextView(context);
        clickView.setText(emptyClickViewText);
        clickView.setGravity(Gravity.CENTER);
        clickView.setVisibility(emptyClickViewVisible ? View.VISIBLE : View.GONE);
        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onEmptyChildClick(v);
                }
            }
        });
        layout.addView(clickView);
        return layout;
    }

    private void replaceLayout(View layout) {
        if (layout == currentLayout) {
            return;
        }
        ViewGroup parent = (ViewGroup) currentLayout.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(currentLayout);
            ViewGroup.LayoutParams params = contentLayout.getLayoutParams();
            parent.removeViewAt(index);
            if (layout.getParent() != null) {
                ((ViewGroup) layout.getParent()).removeView(layout);
            }
            parent.addView(layout, index, params);
        }
        currentLayout = layout;
    }

    public static final class Builder {
        private final View contentLayout;
        private String emptyText = "暂无数据";
        private int emptyImgId;
        private boolean emptyClickViewVisible = true;
        private String emptyClickViewText = "重试";
        private OnStatusChildClickListener listener;

        public Builder(View contentLayout) {
            this.contentLayout = contentLayout;
        }

        public Builder setDefaultEmptyText(String text) {
            this.emptyText = text;
            return this;
        }

        public Builder setDefaultEmptyImg(int imgId) {
            this.emptyImgId = imgId;
            return this;
        }

        public Builder setDefaultEmptyClickViewVisible(boolean visible) {
            this.emptyClickViewVisible = visible;
            return this;
        }

        public Builder setOnStatusChildClickListener(OnStatusChildClickListener listener) {
            this.listener = listener;
            return this;
        }

        public StatusLayoutManager build() {
            return new StatusLayoutManager(this);
        }
    }
}
