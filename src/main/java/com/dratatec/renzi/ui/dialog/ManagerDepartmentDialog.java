/*
 * Shows a menu dialog with a caller-set title and three actions, add department, rename and
 * delete, each reported to a caller-supplied listener by its view id. The close icon only
 * dismisses the dialog, while the three action rows leave it open, so the listener must dismiss it
 * when needed. The title has to be set before the first show, because onCreate copies it into the
 * view once.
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

public class ManagerDepartmentDialog extends Dialog implements View.OnClickListener {
    private ImageView iv_cancel;
    private TextView tv_name;
    private TextView tv_add_department, tv_rename, tv_delete;
    /**
     * Stays null until setOnClickListener is called; until then only the close icon does anything.
     */
    OnClickListener listener;

    private String title;// 弹出框的名称

    public ManagerDepartmentDialog(@NonNull Context context) {
        this(context,null);
    }

    public ManagerDepartmentDialog(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * The attribute set and default style are ignored; every constructor ends here with the
     * loading_dialog style.
     */
    public ManagerDepartmentDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, R.style.loading_dialog);
    }

    public void setTitle(String title){
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_manager_department);// 加载对话框布局文件
        tv_name = (TextView) findViewById(R.id.tv_name);

        iv_cancel = (ImageView) findViewById(R.id.iv_cancel);

        tv_add_department = (TextView) findViewById(R.id.tv_add_department);
        tv_rename = (TextView) findViewById(R.id.tv_rename);
        tv_delete = (TextView) findViewById(R.id.tv_delete);

        tv_name.setText(title);
        iv_cancel.setOnClickListener(this);
        tv_add_department.setOnClickListener(this);
        tv_rename.setOnClickListener(this);
        tv_delete.setOnClickListener(this);
    }

    /**
     * Each action passes its row's own resource id, so the listener tells actions apart by
     * comparing with R.id.tv_add_department, R.id.tv_rename or R.id.tv_delete.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_cancel:
                // 退出
                dismiss();
                break;
            case R.id.tv_add_department:
                // 新建部门
                if (null != listener) {
                    listener.onClick(R.id.tv_add_department);
                }
                break;
            case R.id.tv_delete:
                // 删除
                if (null != listener) {
                    listener.onClick(R.id.tv_delete);
                }
                break;
            case R.id.tv_rename:
                // 重命名
                if (null != listener) {
                    listener.onClick(R.id.tv_rename);
                }
                break;
        }
    }

    /**
     * Separate from Dialog's and View's listener types; it receives only the clicked view id.
     */
    public interface OnClickListener {
        void onClick(int id);
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }
}
