/*
 * Shows report-scope settings in a ViewSwitcher: page 0 lists three report types, and tapping any
 * of them opens page 1, which has rows for approver, system message and applicant. The rows on
 * page 1 answer a tap with a toast only. onActivityResult writes a chosen receiver's name into one
 * of the three page-1 labels, picked by request code. The back and left actions return from page 1
 * to page 0 and otherwise fall through to the base class.
 */
package com.dratatec.renzi.ui;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.dratatec.renzi.R;
import com.dratatec.renzi.ui.base.BaseActivity;

/**
 * 汇报范围设置
 */
public class ReportPermissionActivity extends BaseActivity {
    private TextView tv_standard_rapport,//标准工时列表
            tv_attendance_rapport,//每日考勤汇报
            tv_person_rapport,//个人请假汇报
            tv_approval,//审批人:
            tv_system_msg,//系统信息:
            tv_apply_msg;//申请人:
    private RelativeLayout lay_1, lay_2, lay_3;
    private ViewSwitcher view_switcher;
    /**
     * Request codes that tell onActivityResult which label a selection result belongs to: SELECT_1
     * approver, SELECT_2 system message, SELECT_3 applicant.
     */
    private final static int SELECT_1 = 314, SELECT_2 = 964, SELECT_3 = 312;

    @Override
    protected int getContentView() {
        return R.layout.activity_report_permission;
    }

    @Override
    protected void initView() {
        setTitle(R.string.apply_set1_title);
        view_switcher = findViewById(R.id.view_switcher);
        tv_standard_rapport = findViewById(R.id.tv_standard_rapport);
        tv_attendance_rapport = findViewById(R.id.tv_attendance_rapport);
        tv_person_rapport = findViewById(R.id.tv_person_rapport);
        tv_approval = findViewById(R.id.tv_approval);
        tv_system_msg = findViewById(R.id.tv_system_msg);
        tv_apply_msg = findViewById(R.id.tv_apply_msg);
        lay_1 = findViewById(R.id.lay_1);
        lay_2 = findViewById(R.id.lay_2);
        lay_3 = findViewById(R.id.lay_3);
        tv_standard_rapport.setOnClickListener(this);
        tv_attendance_rapport.setOnClickListener(this);
        tv_person_rapport.setOnClickListener(this);
        lay_1.setOnClickListener(this);
        lay_2.setOnClickListener(this);
        lay_3.setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent = new Intent(this, SelectReceiverActivity.class);
        switch (v.getId()) {
            case R.id.tv_standard_rapport:
                // All three report entries open the same page 1; which entry was tapped is not
                // recorded.
                view_switcher.setDisplayedChild(1);
                break;
            case R.id.tv_attendance_rapport:
                view_switcher.setDisplayedChild(1);
                break;
            case R.id.tv_person_rapport:
                view_switcher.setDisplayedChild(1);
                break;
            case R.id.lay_1:
                showToast("此功能暂未实现");
                break;
            case R.id.lay_2:
                showToast("此功能暂未实现");
                break;
            case R.id.lay_3:
                showToast("此功能暂未实现");
                break;
        }
    }

    @Override
    protected void onClickBack() {
        // Page 1 steps back to page 0 instead of leaving; only page 0 hands back to the base
        // behaviour. onClickLeft follows the same rule.
        if (view_switcher.getDisplayedChild() == 1) {
            view_switcher.setDisplayedChild(0);
        } else {
            super.onClickBack();
        }
    }

    @Override
    protected void onClickLeft() {
        if (view_switcher.getDisplayedChild() == 1) {
            view_switcher.setDisplayedChild(0);
        } else {
            super.onClickLeft();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, so data is only read when a selection was
        // confirmed.
        if (resultCode != RESULT_OK) return;
        if (requestCode == SELECT_1) {
            // A missing type extra reads as 0, which matches no branch and leaves the label
            // unchanged. Type -1 shows a single "name", 1 shows "names", and 2 shows "userNames";
            // only names reach the label.
            int type = data.getIntExtra("type", 0);
            if (type == -1) {
                String userName = data.getStringExtra("name");
                tv_approval.setText(userName);
            } else if (type == 1) {
                String userIds = data.getStringExtra("ids");
                String userNames = data.getStringExtra("names");
                tv_approval.setText(userNames);
            } else if (type == 2) {
                String departmentNames = data.getStringExtra("userNames");
                String departmentIds = data.getStringExtra("userIds");
                tv_approval.setText(departmentNames);
            }
        } else if (requestCode == SELECT_2) {
            int type = data.getIntExtra("type", 0);
            if (type == -1) {
                String userName = data.getStringExtra("name");
                tv_system_msg.setText(userName);
            } else if (type == 1) {
                String userIds = data.getStringExtra("ids");
                String userNames = data.getStringExtra("names");
                tv_system_msg.setText(userNames);
            } else if (type == 2) {
                String departmentNames = data.getStringExtra("userNames");
                String departmentIds = data.getStringExtra("userIds");
                tv_system_msg.setText(departmentNames);
            }
        } else if (requestCode == SELECT_3) {
            int type = data.getIntExtra("type", 0);
            if (type == -1) {
                String userName = data.getStringExtra("name");
                tv_apply_msg.setText(userName);
            } else if (type == 1) {
                String userIds = data.getStringExtra("ids");
                String userNames = data.getStringExtra("names");
                tv_apply_msg.setText(userNames);
            } else if (type == 2) {
                String departmentNames = data.getStringExtra("userNames");
                String departmentIds = data.getStringExtra("userIds");
                tv_apply_msg.setText(departmentNames);
            }
        }
    }
}
