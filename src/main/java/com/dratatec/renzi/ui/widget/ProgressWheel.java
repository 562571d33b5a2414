/*
 * Draws a 270-degree arc that turns by redrawing itself each animation frame. spin starts the
 * loop, and each onDraw shifts the start angle and asks for the next frame. stopSpinning ends the
 * loop because the next onDraw returns before posting another frame.
 */
package com.dratatec.renzi.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.dratatec.renzi.R;

/**
 * A loading wheel: an arc in the primary colour that turns while spinning.
 */
public class ProgressWheel extends View {
    /** Degrees the arc advances per frame. */
    private static final int STEP = 8;
    /**
     * The arc covers three quarters of the circle; the open quarter is what shows the turning.
     */
    private static final int ARC_LENGTH = 270;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private boolean spinning;
    private int angle;

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        paint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
    }

    public void spin() {
        spinning = true;
        invalidate();
    }

    public void stopSpinning() {
        spinning = false;
        angle = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!spinning) {
            return;
        }
        // Pulls the bounds in by half the stroke width so the stroke is not cut off at the view's
        // edges.
        float inset = paint.getStrokeWidth() / 2;
        bounds.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        canvas.drawArc(bounds, angle, ARC_LENGTH, false, paint);
        // At 8 degrees per frame a full turn takes 45 frames.
        angle = (angle + STEP) % 360;
        postInvalidateOnAnimation();
    }
}
