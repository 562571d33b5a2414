package com.dratatec.renzi.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * TextView with a red dot at its top right corner, marking an unread item.
 */
public class RedTipTextView extends TextView {

    /** setRedVisibility value that shows the dot. */
    public static final int RED_TIP_VISIBLE = 1;
    /** setRedVisibility value that hides the dot. */
    public static final int RED_TIP_GONE = 2;

    private int tipVisibility = RED_TIP_GONE;
    private Paint paint;

    public RedTipTextView(Context context) {
        super(context);
        init();
    }

    public RedTipTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RedTipTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setColor(Color.RED);
        paint.setAntiAlias(true);
    }

    /** 1 shows the red dot, 2 hides it. */
    public void setRedVisibility(int visibility) {
        tipVisibility = visibility;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tipVisibility == RED_TIP_VISIBLE) {
            float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
            canvas.drawCircle(getWidth() - radius, radius, radius, paint);
        }
    }
}
