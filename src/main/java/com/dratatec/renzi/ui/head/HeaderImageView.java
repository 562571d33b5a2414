/*
 * Shows a person's avatar. setList builds a coloured circle holding the name, which is shown alone
 * when there is no image path. Otherwise Glide uses it as the placeholder and error image while it
 * loads the image server address plus the path, cropped to a circle. Text sizes are read when
 * setList runs, so the setters affect only later calls. The view measures to 40dp square unless
 * its parent fixes the size.
 */
package com.dratatec.renzi.ui.head;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dratatec.renzi.app.ServerUrl;

/**
 * Round head picture of a person. With an image path (relative to the image server) it loads the
 * picture cropped to a circle; without one, or while loading or when loading fails, it shows a
 * coloured circle with the person's name text. The name is drawn at textSize1 when it is one
 * character and at textSizeOther otherwise (sizes in sp).
 */
public class HeaderImageView extends ImageView {

    /**
     * Background colours for the name circle; one is picked per person from a hash.
     */
    private static final int[] COLORS = {
            Color.parseColor("#5AB2F7"), Color.parseColor("#F7B55A"), Color.parseColor("#6CCB8B"),
            Color.parseColor("#F2806B"), Color.parseColor("#9C8AF2"), Color.parseColor("#4DC4C4")
    };

    private float textSize1 = 15;
    private float textSizeOther = 12;

    public HeaderImageView(Context context) {
        super(context);
    }

    public HeaderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Returns this so both size setters can be chained before setList.
     */
    public HeaderImageView setTextSize1(float textSize1) {
        this.textSize1 = textSize1;
        return this;
    }

    public HeaderImageView setTextSizeOther(float textSizeOther) {
        this.textSizeOther = textSizeOther;
        return this;
    }

    public void setList(HeaderInfo info) {
        String name = info.presentName == null ? "" : info.presentName;
        // Example: "A" uses textSize1 (15sp by default), while "Bob" and an empty name use
        // textSizeOther.
        float sp = name.length() <= 1 ? textSize1 : textSizeOther;
        float textPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
        // Keying the colour on the id keeps a person's colour fixed even if the name changes. The
        // remainder lies in -5..5, so abs gives an index from 0 to 5.
        String key = info.id != null ? info.id : name;
        NameDrawable nameDrawable = new NameDrawable(name, textPx, COLORS[Math.abs(key.hashCode() % COLORS.length)]);

        // Cancels any earlier load into this view, so a reused view does not later show the
        // previous person's picture.
        Glide.with(getContext()).clear(this);
        if (TextUtils.isEmpty(info.uri)) {
            setImageDrawable(nameDrawable);
        } else {
            Glide.with(getContext())
                    .load(ServerUrl.SERVER_ADDRESS_IMG.getUrl() + info.uri)
                    .apply(RequestOptions.circleCropTransform().placeholder(nameDrawable).error(nameDrawable))
                    .into(this);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Default size is 40dp; resolveSize keeps an exact size from the parent and caps this one
        // at an at-most limit.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    /** A filled circle with centred white text, filling the bounds it is given. */
    private static class NameDrawable extends Drawable {

        private final String text;
        private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        NameDrawable(String text, float textSize, int color) {
            this.text = text;
            circlePaint.setColor(color);
            textPaint.setColor(Color.WHITE);
            textPaint.setTextSize(textSize);
            textPaint.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        public void draw(Canvas canvas) {
            float cx = getBounds().exactCenterX();
            float cy = getBounds().exactCenterY();
            // Uses the shorter side, so bounds that are not square still hold a whole circle
            // centred in them.
            float radius = Math.min(getBounds().width(), getBounds().height()) / 2f;
            canvas.drawCircle(cx, cy, radius, circlePaint);
            // ascent is negative, so subtracting half of descent + ascent moves the baseline down
            // to centre the text; ascent -14 and descent 4 lower it by 5.
            canvas.drawText(text, cx, cy - (textPaint.descent() + textPaint.ascent()) / 2f, textPaint);
        }

        @Override
        public void setAlpha(int alpha) {
            circlePaint.setAlpha(alpha);
            textPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            circlePaint.setColorFilter(colorFilter);
            textPaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Areas outside the circle stay transparent.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
