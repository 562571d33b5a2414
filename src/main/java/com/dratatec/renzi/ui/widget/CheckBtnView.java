/*
 * Shows two choice buttons inflated from a layout and styles the chosen one with a filled blue
 * background and white text, while the other gets a gray-bordered background and gray text. A tap
 * on either button and a call to setChecked run the same restyling, then report the chosen index
 * to the registered OnCheckListener: 0 for the first button and 1 for the second. Until one of
 * them runs, both buttons keep the look the layout gives them.
 */
package com.dratatec.renzi.ui.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dratatec.renzi.R;

public class CheckBtnView extends LinearLayout implements View.OnClickListener {
    private Context mContext;

    private Button btn1, btn2;

    /**
     * Receives 0 when the first button becomes selected and 1 for the second, whether the change
     * came from a tap or from setChecked.
     */
    public interface OnCheckListener {
        void onCheck(int position);
    }

    private OnCheckListener listener;

    public CheckBtnView(Context context) {
        this(context, null);
    }

    public CheckBtnView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckBtnView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

        init();
    }

    private void init() {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.check_btn_view, null);
        // Orientation is set before addView so the default parameters generated for the inflated
        // view are the vertical ones, full width and wrap-content height; the null inflate root
        // means the layout's own root parameters are not applied.
        setOrientation(VERTICAL);
        addView(inflate);

        // The layout must contain views with ids btn1 and btn2; otherwise findViewById returns
        // null and setting the click listener throws a NullPointerException.
        btn1 = (Button) inflate.findViewById(R.id.btn1);
        btn2 = (Button) inflate.findViewById(R.id.btn2);

        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
    }

    public void setText(String s1, String s2) {
        btn1.setText(s1);
        btn2.setText(s2);
    }

    //position：0：左  1：右
    public void setChecked(int position) {
        // Only positions 0 and 1 restyle and notify. Any other value leaves both buttons
        // and the listener untouched.
        if (position == 1) {
            // The listener fires here as well, so selecting from code produces the same callback
            // as a tap.
            btn1.setBackground(getResources().getDrawable(R.drawable.bg_blue_gray_border_rect));
            btn1.setTextColor(getResources().getColor(R.color.colorPrimaryGray));
            btn2.setBackground(getResources().getDrawable(R.drawable.bg_blue_rect));
            btn2.setTextColor(getResources().getColor(R.color.white));
            if (listener != null) {
                listener.onCheck(position);
            }
        } else if (position == 0) {
            btn1.setBackground(getResources().getDrawable(R.drawable.bg_blue_rect));
            btn1.setTextColor(getResources().getColor(R.color.white));
            btn2.setBackground(getResources().getDrawable(R.drawable.bg_blue_gray_border_rect));
            btn2.setTextColor(getResources().getColor(R.color.colorPrimaryGray));
            if (listener != null) {
                listener.onCheck(position);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Buttons are told apart by view id, and each branch applies the same styling and index as
        // setChecked(0) or setChecked(1).
        if (v.getId() == R.id.btn1) {
            btn1.setBackground(getResources().getDrawable(R.drawable.bg_blue_rect));
            btn1.setTextColor(getResources().getColor(R.color.white));
            btn2.setBackground(getResources().getDrawable(R.drawable.bg_blue_gray_border_rect));
            btn2.setTextColor(getResources().getColor(R.color.colorPrimaryGray));
            if (listener != null) {
                listener.onCheck(0);
            }
        } else if (v.getId() == R.id.btn2) {
            btn1.setBackground(getResources().getDrawable(R.drawable.bg_blue_gray_border_rect));
            btn1.setTextColor(getResources().getColor(R.color.colorPrimaryGray));
            btn2.setBackground(getResources().getDrawable(R.drawable.bg_blue_rect));
            btn2.setTextColor(getResources().getColor(R.color.white));
            if (listener != null) {
                listener.onCheck(1);
            }
        }
    }

    /**
     * Replaces any earlier listener, and null stops notifications. Selections made before
     * registering are not reported again.
     */
    public void setOnCheckListener(OnCheckListener listener) {
        this.listener = listener;
    }
}
