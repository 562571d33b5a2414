/*
 * Pops up a wrap-content menu with three entries. Each entry closes the popup and then starts the
 * department, person or post management activity from the context given at construction.
 */
package com.dratatec.renzi.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.dratatec.renzi.R;
import com.dratatec.renzi.ui.ManagerDepartmentActivity;
import com.dratatec.renzi.ui.ManagerPersonActivity;
import com.dratatec.renzi.ui.ManagerPostActivity;

public class ManagerWindow extends PopupWindow implements View.OnClickListener {
    private View view;
    private Context mContext;

    public ManagerWindow(Context context) {
        // Kept for the startActivity call made by each entry's click.
        mContext = context;
        view = LayoutInflater.from(context).inflate(R.layout.window_manager, null, false);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        view.findViewById(R.id.tv_manager_department).setOnClickListener(this);
        view.findViewById(R.id.tv_manager_person).setOnClickListener(this);
        view.findViewById(R.id.tv_manager_pos).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Closing first removes the popup before the new activity appears; an unknown id only
        // closes it.
        dismiss();
        switch (view.getId()) {
            case R.id.tv_manager_department:  //管理部门
                mContext.startActivity(new Intent(mContext, ManagerDepartmentActivity.class));
                break;
            case R.id.tv_manager_person: // 管理人员
                mContext.startActivity(new Intent(mContext, ManagerPersonActivity.class));

                break;
            case R.id.tv_manager_pos:  //  管理岗位
                mContext.startActivity(new Intent(mContext, ManagerPostActivity.class));
                break;
            default:
                break;
        }
    }
}
