/*
 * Pops up a full-width panel with camera, photo and cancel buttons and reports each tap by view id
 * to the listener given at construction. The popup never dismisses itself, not even on cancel, so
 * the listener has to close it.
 */
package com.dratatec.renzi.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dratatec.renzi.R;

/**
 * 选择头像 弹出窗
 */
public class SelectHeadImgWindow extends PopupWindow implements View.OnClickListener {
    private View view;
    private MyOnClickListener listener;

    /**
     * A null listener is allowed; taps are then ignored.
     */
    public SelectHeadImgWindow(Context context, MyOnClickListener listener) {
        this.listener = listener;
        view = LayoutInflater.from(context).inflate(R.layout.window_select_head, null, false);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView btn_camera = (TextView) view.findViewById(R.id.btn_camera);
        TextView btn_photo = (TextView) view.findViewById(R.id.btn_photo);
        TextView btn_cancel = (TextView) view.findViewById(R.id.btn_cancel);
        btn_camera.setOnClickListener(this);
        btn_photo.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Ids are forwarded unchanged, so the listener compares them with R.id.btn_camera,
        // R.id.btn_photo and R.id.btn_cancel.
        switch (view.getId()) {
            case R.id.btn_camera:
                if (null != listener) {
                    listener.myOnClick(R.id.btn_camera);
                }
                break;
            case R.id.btn_photo:  //相册
                if (null != listener) {
                    listener.myOnClick(R.id.btn_photo);
                }
                break;
            case R.id.btn_cancel:
                if (null != listener) {
                    listener.myOnClick(R.id.btn_cancel);
                }
                break;
            default:
                break;
        }
    }

    public interface MyOnClickListener {
        void myOnClick(int id);
    }
}
