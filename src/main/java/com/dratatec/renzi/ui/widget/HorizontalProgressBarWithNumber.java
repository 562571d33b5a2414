/*
 * Draws a horizontal progress bar as a thin line split around a percentage label: a reached
 * segment from the left padding, the label, then an unreached segment to the right padding. onDraw
 * places the label from the percentage and pins it to the right edge when it would run past it.
 * The measured height fits the taller of the bar and the text.
 */
package com.dratatec.renzi.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

/**
 * Horizontal progress bar that draws the percentage in the bar: the reached part, then "N%", then
 * the part still to go.
 */
public class HorizontalProgressBarWithNumber extends ProgressBar {

    private static final int REACHED_COLOR = Color.parseColor("#3399FF");
    private static final int UNREACHED_COLOR = Color.parseColor("#D3D6DA");

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mBarHeight;
    /**
     * Gap around the label; half of it goes on each side.
     */
    private int mTextOffset;

    public HorizontalProgressBarWithNumber(Context context) {
        this(context, null);
    }

    public HorizontalProgressBarWithNumber(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public HorizontalProgressBarWithNumber(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mBarHeight = dp(2);
        mTextOffset = dp(6);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int textHeight = (int) (mPaint.descent() - mPaint.ascent());
        // Width is taken as the parent gives it; height is the padding plus the taller of bar and
        // text, then fitted to the spec.
        int height = resolveSize(getPaddingTop() + getPaddingBottom() + Math.max(mBarHeight, textHeight), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        int max = getMax();
        // Multiplying as a long keeps large progress values from overflowing, and the result
        // truncates: 37 of 200 gives 18. A max of 0 shows 0%.
        int percent = max > 0 ? (int) (getProgress() * 100L / max) : 0;
        String text = percent + "%";
        float textWidth = mPaint.measureText(text);
        float barWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float centerY = getHeight() / 2f;

        float reachedEnd = getPaddingLeft() + barWidth * percent / 100f;
        float textStart = reachedEnd + mTextOffset / 2f;
        // Example: width 300, no padding, 100%, label 30 wide, offset 12. The label would start at
        // 306, so it moves to 270 and the reached line ends at 264.
        if (textStart + textWidth > getWidth() - getPaddingRight()) {
            textStart = getWidth() - getPaddingRight() - textWidth;
            reachedEnd = textStart - mTextOffset / 2f;
        }

        mPaint.setStrokeWidth(mBarHeight);
        // Skips the reached line at 0%, where it would have no length.
        if (reachedEnd > getPaddingLeft()) {
            mPaint.setColor(REACHED_COLOR);
            canvas.drawLine(getPaddingLeft(), centerY, reachedEnd, centerY, mPaint);
        }
        mPaint.setColor(REACHED_COLOR);
        canvas.drawText(text, textStart, centerY - (mPaint.descent() + mPaint.ascent()) / 2f, mPaint);

        float unreachedStart = textStart + textWidth + mTextOffset / 2f;
        // Near 100% the label reaches the right edge and no unreached line is drawn.
        if (unreachedStart < getWidth() - getPaddingRight()) {
            mPaint.setColor(UNREACHED_COLOR);
            canvas.drawLine(unreachedStart, centerY, getWidth() - getPaddingRight(), centerY, mPaint);
        }
    }
}
