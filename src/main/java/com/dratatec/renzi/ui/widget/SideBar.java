/*
 * Draws the 27 index letters in equal slots down the view and turns touches into letter choices.
 * dispatchTouchEvent maps the finger's height to a slot. When the slot changes it tells the
 * listener and the overlay TextView, and it records the slot in choose so onDraw highlights it.
 * Lifting or cancelling clears choose and hides the overlay. Both the listener and the overlay are
 * optional.
 */
package com.dratatec.renzi.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Letter index drawn as a column, "A" to "Z" and then "#", the letters StringUtil.getFirstLetter
 * gives. Touching or sliding over it reports the letter under the finger and shows it in the
 * overlay TextView until the finger lifts.
 */
public class SideBar extends View {

    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    /**
     * Index of the highlighted letter; -1 while no finger is down.
     */
    private int choose = -1;
    private Paint paint = new Paint();
    private TextView mTextDialog;

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTextView(TextView textDialog) {
        mTextDialog = textDialog;
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize((int) dp(24), widthMeasureSpec);
        // 27 letters at 16dp each ask for 432dp; dp(16) is cut to whole pixels before multiplying.
        int height = resolveSize((int) dp(16) * LETTERS.length, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        float singleHeight = height / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.reset();
            paint.setColor(i == choose ? Color.parseColor("#3399ff") : Color.parseColor("#666666"));
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setAntiAlias(true);
            // Text fills 80% of a slot but never exceeds 12dp, so a tall bar does not enlarge the
            // letters.
            paint.setTextSize(Math.min(singleHeight * 0.8f, dp(12)));
            float xPos = width / 2f - paint.measureText(LETTERS[i]) / 2f;
            // Centres each letter in its slot; ascent is negative, so the baseline lands below the
            // slot's middle.
            float yPos = singleHeight * i + singleHeight / 2f - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(LETTERS[i], xPos, yPos, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        // Example: height 540 and y 100 give 100 / 540 * 27 = 5, the letter F. A touch just above
        // the top, such as y -10, truncates to 0 and so still gives A.
        final int c = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                invalidate();
                if (mTextDialog != null) {
                    // INVISIBLE keeps the overlay's place in its layout.
                    mTextDialog.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                // Ignores slots outside the letters and repeats of the current one, so while
                // sliding the listener fires once per letter change.
                if (choose != c && c >= 0 && c < LETTERS.length) {
                    if (onTouchingLetterChangedListener != null) {
                        onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[c]);
                    }
                    if (mTextDialog != null) {
                        mTextDialog.setText(LETTERS[c]);
                        mTextDialog.setVisibility(View.VISIBLE);
                    }
                    choose = c;
                    invalidate();
                }
                break;
        }
        // Consuming every event keeps the move and up events of the gesture coming here.
        return true;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String letter);
    }
}
