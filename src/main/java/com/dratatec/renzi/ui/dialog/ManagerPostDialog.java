/*
 * Shows a post menu dialog with a title and two actions, a modify row labelled by subTitle and a
 * delete row, each reported to a listener by view id. Any click dismisses the dialog before the
 * action is forwarded. Title and subTitle are copied into the views only in onCreate, so both
 * setters must be called before the first show.
 */
package com.dratatec.renzi.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratatec.renzi.R;

public class ManagerPostDialog extends Dialog implements View.OnClickListener {
    private ImageView iv_cancel;
    private TextView tv_name;
    private TextView tv_modify_post, tv_delete;
    OnClickListener listener;

    private String title;// 弹出框的名称
    /**
     * Only changes the label of the tv_modify_post row; a click on it still reports
     * R.id.tv_modify_post whatever text it shows.
     */
    private String subTitle = "修改岗位";// 弹出框第二个选项名称；默认：修改岗位

    public ManagerPostDialog(@NonNull Context context) {
        this(context, null);
    }

    public ManagerPostDialog(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attribute set and default style are ignored; every constructor uses the loading_dialog
     * style.
     */
    public ManagerPostDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, R.style.loading_dialog);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_manager_post);// 加载对话框布局文件
        tv_name = (TextView) findViewById(R.id.tv_name);

        iv_cancel = (ImageView) findViewById(R.id.iv_cancel);

        tv_modify_post = (TextView) findViewById(R.id.tv_modify_post);
        tv_delete = (TextView) findViewById(R.id.tv_delete);

        tv_name.setText(title);
        tv_modify_post.setText(subTitle);
        iv_cancel.setOnClickListener(this);
        tv_modify_post.setOnClickListener(this);
        tv_delete.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dismiss runs for every view, so the close icon, which has no case, just closes the
        // dialog.
        dismiss();
        switch (view.getId()) {
            case R.id.tv_delete:
                // 删除
                if (null != listener) {
                    listener.onClick(R.id.tv_delete);
                }
                break;
            case R.id.tv_modify_post:
                // 修改岗位
                if (null != listener) {
                    listener.onClick(R.id.tv_modify_post);
                }
                break;
        }
    }

    public interface OnClickListener {
        void onClick(int id);
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }
}
