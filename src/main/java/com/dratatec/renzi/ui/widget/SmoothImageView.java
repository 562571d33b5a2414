/*
 * Animates an image between a rectangle given in screen coordinates and this view's own laid-out
 * bounds, by scaling and translating the view about its top-left corner. transformIn sets the view
 * to the small rectangle just before its first draw, then animates back to no scale and no offset.
 * transformOut animates from wherever the view is to the small rectangle. Each direction ends by
 * passing its state to the listener, if one is set.
 */
package com.dratatec.renzi.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

/**
 * ImageView that grows from the rectangle the image had on the previous screen (its size and
 * on-screen position, given by setOriginalInfo) to fill this view, and shrinks back into it.
 */
public class SmoothImageView extends ImageView {

    /** onTransformComplete mode after transformIn. */
    public static final int STATE_TRANSFORM_IN = 1;
    /** onTransformComplete mode after transformOut. */
    public static final int STATE_TRANSFORM_OUT = 2;

    /**
     * Milliseconds for each direction.
     */
    private static final long DURATION = 300;

    /**
     * Compared with getLocationOnScreen and the view's size, so all four values are screen pixels.
     */
    private int mOriginalWidth;
    private int mOriginalHeight;
    private int mOriginalLocationX;
    private int mOriginalLocationY;
    private TransformListener mTransformListener;

    public SmoothImageView(Context context) {
        super(context);
    }

    public SmoothImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmoothImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOriginalInfo(int width, int height, int locationX, int locationY) {
        mOriginalWidth = width;
        mOriginalHeight = height;
        mOriginalLocationX = locationX;
        mOriginalLocationY = locationY;
    }

    public void setOnTransformListener(TransformListener listener) {
        mTransformListener = listener;
    }

    /** Starts in the original rectangle and grows to the full view, once the view is laid out. */
    public void transformIn() {
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Runs only once; removing the listener first keeps later frames from resetting
                // the transform.
                getViewTreeObserver().removeOnPreDrawListener(this);
                // Width, height and screen position are only known after layout, which is why this
                // waits for pre-draw.
                applyOriginalRect();
                animate().scaleX(1f).scaleY(1f).translationX(0f).translationY(0f)
                        .setDuration(DURATION)
                        .withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                onTransformComplete(STATE_TRANSFORM_IN);
                            }
                        }).start();
                return true;
            }
        });
    }

    /** Shrinks from the full view back into the original rectangle. */
    public void transformOut() {
        // Stops a transformIn that is still running; its end action then does not run, so the
        // listener sees only the out state.
        animate().cancel();
        setPivotX(0f);
        setPivotY(0f);
        int[] location = new int[2];
        getLocationOnScreen(location);
        // getLocationOnScreen includes the current translation, so subtracting that translation
        // gives the untranslated position the target offset is measured from.
        animate().scaleX(scaleX()).scaleY(scaleY())
                .translationX(mOriginalLocationX - (location[0] - getTranslationX()))
                .translationY(mOriginalLocationY - (location[1] - getTranslationY()))
                .setDuration(DURATION)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        onTransformComplete(STATE_TRANSFORM_OUT);
                    }
                }).start();
    }

    private void applyOriginalRect() {
        // A top-left pivot keeps the scaled view's corner at the translated point, so the
        // rectangle lines up without correcting for scale.
        setPivotX(0f);
        setPivotY(0f);
        int[] location = new int[2];
        getLocationOnScreen(location);
        setScaleX(scaleX());
        setScaleY(scaleY());
        // Example: a view at screen x 0 and 1080 wide, with the original at x 100 and 270 wide,
        // gets scale 0.25 and offset 100.
        setTranslationX(mOriginalLocationX - location[0]);
        setTranslationY(mOriginalLocationY - location[1]);
    }

    private float scaleX() {
        // A view not yet laid out has width 0; returning 1 avoids dividing by zero.
        return getWidth() == 0 ? 1f : mOriginalWidth / (float) getWidth();
    }

    private float scaleY() {
        return getHeight() == 0 ? 1f : mOriginalHeight / (float) getHeight();
    }

    private void onTransformComplete(int mode) {
        if (mTransformListener != null) {
            mTransformListener.onTransformComplete(mode);
        }
    }

    public interface TransformListener {
        /** mode is STATE_TRANSFORM_IN (1) or STATE_TRANSFORM_OUT (2). */
        void onTransformComplete(int mode);
    }
}
