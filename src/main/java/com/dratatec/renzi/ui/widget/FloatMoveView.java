/*
 * Extends AppCompatButton without changing its behavior; the three constructors pass straight
 * through and leave the declared fields at their initial values.
 */
package com.dratatec.renzi.ui.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class FloatMoveView extends AppCompatButton {
    //是否可拖动
    private static boolean canMove = true;
    //view宽高
    private int mWidthAndHeight = 200;
    //view显示内容
    private int iconId;
    private Context mContext;

    public FloatMoveView(Context context) {
        super(context);
    }

    public FloatMoveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatMoveView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Returns the superclass result, so press and click handling stay those of a normal button.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

}
