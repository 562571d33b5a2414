/*
 * Draws a filled circle with a percentage ring and the whole-number percentage as text in its
 * center, and animates the ring from zero up to a requested value. The constructor reads size,
 * color and starting-percent attributes. onMeasure settles the radius and center point, and onDraw
 * paints from those fields on every frame. setPercent counts up on a Timer thread, writing the
 * shared current-percent field and requesting a redraw after each step.
 */
package com.dratatec.renzi.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.dratatec.renzi.R;

import java.util.Timer;
import java.util.TimerTask;

public class CirclePercentView extends View {
    private float mStripeWidth;
    private int mWidth;
    private int mHeight;
    private RectF rect;
    private int mSmallColor; //弧形的颜色
    private int mBigColor; //圆环的颜色
    private float mCurPersent; //当前进度
    private int mCenterTextSize; //中间字体的大小
    private int mRadius;
    private int mCenterTextColor; //中间字体的颜色
    private Paint mPaint;
    private int x, y;
    private int mEndAngle;

    public CirclePercentView(Context context) {
        this(context, null);
    }

    public CirclePercentView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePercentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        //初始化属性（下标对应 R.styleable.CirclePercentView 中的属性）
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CirclePercentView, defStyleAttr, 0);
        // Fallbacks when attributes are absent: stripe width 30, radius 120 and text size 20, all
        // used as pixels.
        this.mStripeWidth = typedArray.getDimension(R.styleable.CirclePercentView_circleStripeWidth, 30);
        this.mCurPersent = typedArray.getInt(R.styleable.CirclePercentView_circlePercent, 0);
        this.mSmallColor = typedArray.getColor(R.styleable.CirclePercentView_circleSmallColor, 0xffffffff);
        this.mBigColor = typedArray.getColor(R.styleable.CirclePercentView_circleBigColor, 0xff6950a1);
        this.mCenterTextSize = typedArray.getDimensionPixelSize(R.styleable.CirclePercentView_circleCenterTextSize, 20);
        this.mRadius = typedArray.getDimensionPixelSize(R.styleable.CirclePercentView_circleRadius, 120);
        this.mCenterTextColor = typedArray.getColor(R.styleable.CirclePercentView_circleTextColor, 0xffffffff);
        typedArray.recycle();

        //初始化变量
        mPaint = new Paint();
        rect = new RectF();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // The radius follows the view size only when both sides are exact, as half the shorter
        // side: 300x200 gives radius 100 centered at (150,100). Otherwise the view becomes a
        // square of twice the current radius, which is the attribute value unless an earlier exact
        // pass replaced it.
        if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
            mRadius = widthSize > heightSize ? heightSize / 2 : widthSize / 2;
            mWidth = widthSize;
            mHeight = heightSize;

            x = widthSize / 2;
            y = heightSize / 2;
        } else {
            mWidth = mRadius * 2;
            mHeight = mRadius * 2;

            x = mRadius;
            y = mRadius;
        }

        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPaint.setAntiAlias(true);
        mPaint.setColor(mBigColor);

        canvas.drawCircle(x, y, mRadius, mPaint);

        mPaint.setColor(mSmallColor);
        rect.set(x - mRadius, y - mRadius, x + mRadius, y + mRadius);
        // Percent becomes degrees at 3.6 per point, so 25 sweeps 90 degrees. The sweep starts at
        // 270, the top of the circle, and runs clockwise; useCenter makes it a pie slice.
        mEndAngle = (int) (3.6 * mCurPersent);
        canvas.drawArc(rect, 270, mEndAngle, true, mPaint);

        mPaint.setColor(mBigColor);
        // Repainting a smaller disc in the base color hides the inner part of the slice, leaving a
        // ring mStripeWidth thick.
        canvas.drawCircle(x, y, mRadius - mStripeWidth, mPaint);

        mPaint.setColor(mCenterTextColor);
        mPaint.setTextSize(mCenterTextSize);
        // The text is centered horizontally by shifting it left by half its measured width. y is
        // the baseline, so the glyphs sit above the center line.
        float measureText = mPaint.measureText((int) mCurPersent + "%");
        canvas.drawText((int) mCurPersent + "%", x - measureText / 2, y, mPaint);
    }

    public void setPercent(final int mPercent) {
        // Values outside 0..100 throw; 0 and 100 themselves are accepted.
        if (mPercent > 100 || mPercent < 0) {
            throw new IllegalArgumentException("percent must less than 100 and more than 0");
        }

        // Each call starts its own Timer. After a 100 ms delay the task steps mCurPersent from 0
        // to the target at 20 ms per step, so a target of 50 takes 51 steps, about one second, and
        // then the task cancels its timer.
        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                for (int i = 0; i <= mPercent; i++) {
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    mCurPersent = i;
                    // postInvalidate is used because this loop runs on the timer thread, not the
                    // UI thread.
                    postInvalidate();//更新绘制
                }
                timer.cancel();
            }
        };
        timer.schedule(task, 100);
    }
}
