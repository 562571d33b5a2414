/*
 * Shows a person menu dialog with a caller-set title and two actions, modify data and disassociate
 * from company, reported to a listener by view id. Every click, the close icon included, dismisses
 * the dialog first, and then an action row forwards its id if a listener is set. setTitle must
 * come before the first show, since onCreate reads the title once.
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

public class ManagerPersonDialog extends Dialog implements View.OnClickListener {
    private ImageView iv_cancel;
    private TextView tv_name;
    private TextView tv_modify_data, tv_disassociate_from_co;
    /**
     * Stays null until setOnClickListener is called; clicks then only close the dialog.
     */
    OnClickListener listener;

    private String title;// 弹出框的名称

    public ManagerPersonDialog(@NonNull Context context) {
        this(context, null);
    }

    public ManagerPersonDialog(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attribute set and default style are not used; all constructors apply the loading_dialog
     * style.
     */
    public ManagerPersonDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, R.style.loading_dialog);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_manager_person);// 加载对话框布局文件
        tv_name = (TextView) findViewById(R.id.tv_name);

        iv_cancel = (ImageView) findViewById(R.id.iv_cancel);

        tv_modify_data = (TextView) findViewById(R.id.tv_modify_data);
        tv_disassociate_from_co = (TextView) findViewById(R.id.tv_disassociate_from_co);

        tv_name.setText(title);
        iv_cancel.setOnClickListener(this);
        tv_modify_data.setOnClickListener(this);
        tv_disassociate_from_co.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dismissing before the switch means the close icon needs no case of its own, and the
        // listener runs while the dialog is already closing.
        dismiss();
        switch (view.getId()) {
            case R.id.tv_disassociate_from_co:
                // 解除与公司的关联
                if (null != listener) {
                    listener.onClick(R.id.tv_disassociate_from_co);
                }
                break;
            case R.id.tv_modify_data:
                // 修改资料
                if (null != listener) {
                    listener.onClick(R.id.tv_modify_data);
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
