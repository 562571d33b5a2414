/*
 * Shows a confirm dialog with a title, a message and cancel and confirm buttons; either button
 * dismisses the dialog and then calls the matching method of the listener set through setBtnSure.
 * setTitle, setContent, showNegative and disNegative write straight to views looked up in
 * onCreate, so they work only after the dialog has been shown once. The builder-style methods
 * return this, so calls can be chained.
 */
package com.dratatec.renzi.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratatec.renzi.R;

/**
 * 提醒框
 */

public class RemindDialog extends Dialog implements View.OnClickListener {
    /**
     * Stays null until setBtnSure is called; the buttons then only dismiss the dialog.
     */
    private OnBtnClickListener onClickListener;

    private TextView login_dialog_title;
    private TextView reminder_content;
    private LinearLayout linear_lay;
    private TextView tv_cancel,tv_sure;

    public RemindDialog(Context context) {
        this(context, null);
    }

    public RemindDialog(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RemindDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, R.style.loading_dialog);
    }

    /**
     * 设置提示内容
     * @param content
     */
    public void setContent(String content){
        // reminder_content is assigned in onCreate, so calling this before the dialog is first
        // shown finds the field still null.
        reminder_content.setText(content);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.remind_dialog);// 加载对话框布局文件
        login_dialog_title = (TextView) findViewById(R.id.login_dialog_title);
        reminder_content = (TextView) findViewById(R.id.reminder_content);
        linear_lay = (LinearLayout) findViewById(R.id.linear_lay);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_sure = (TextView) findViewById(R.id.tv_sure);

        tv_cancel.setOnClickListener(this);
        tv_sure.setOnClickListener(this);
    }

    /**
     * Makes linear_lay visible; disNegative hides it with GONE, so it takes no space in the
     * layout.
     */
    public RemindDialog showNegative() {
        linear_lay.setVisibility(View.VISIBLE);
        return this;
    }

    public RemindDialog disNegative() {
        linear_lay.setVisibility(View.GONE);
        return this;
    }

    public RemindDialog setBtnSure(OnBtnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }

    /**
     * With a String argument this overload is chosen over Dialog's own setTitle, so the text goes
     * to the custom title view rather than the window title.
     */
    public RemindDialog setTitle(String title) {
        login_dialog_title.setText(title);
        return this;
    }

    @Override
    public void onClick(View v) {
        // Dismissing first closes the dialog for both buttons before the callback runs.
        dismiss();
        switch (v.getId()) {
            case R.id.tv_cancel:
                if (null != onClickListener) {
                    onClickListener.btnCancel();
                }
                break;
            case R.id.tv_sure:
                if (null != onClickListener) {
                    onClickListener.btnSure();
                }
                break;
        }
    }

    public interface OnBtnClickListener {
        void btnSure();
        void btnCancel();
    }
}
