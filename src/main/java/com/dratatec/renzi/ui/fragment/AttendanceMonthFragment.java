/*
 * Fragment that only inflates fragment_attendance_month; its view, data and attach hooks are left
 * empty.
 */
package com.dratatec.renzi.ui.fragment;

import com.dratatec.renzi.R;
import com.dratatec.renzi.ui.base.BaseFragment;

public class AttendanceMonthFragment extends BaseFragment {
    @Override
    protected int getCreateViewId() {
        return R.layout.fragment_attendance_month;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initAttach() {

    }
}
