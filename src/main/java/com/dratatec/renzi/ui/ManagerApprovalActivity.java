/*
 * Builds the approval-opinion screen: initView sets the title and right-hand image and looks up
 * four switch buttons, and initData attaches a change listener to each switch. Tapping the right
 * image runs the base handler and then shows a short toast saying the feature is not yet
 * available.
 */
package com.dratatec.renzi.ui;

import com.suke.widget.SwitchButton;
import com.dratatec.renzi.R;
import com.dratatec.renzi.ToastUtil;
import com.dratatec.renzi.ui.base.BaseActivity;

/**
 * 管理审批意见
 */

public class ManagerApprovalActivity extends BaseActivity {
    private SwitchButton switch_btn1;
    private SwitchButton switch_btn2;
    private SwitchButton switch_btn3;
    private SwitchButton switch_btn4;
    @Override
    protected int getContentView() {
        return R.layout.activity_manager_approval;
    }

    @Override
    protected void initView() {
        setTitle(R.string.approval_opinion);
        setTitleImg1(R.drawable.icon_approval_right);
        switch_btn1 = (SwitchButton) findViewById(R.id.switch_btn1);
        switch_btn2 = (SwitchButton) findViewById(R.id.switch_btn2);
        switch_btn3 = (SwitchButton) findViewById(R.id.switch_btn3);
        switch_btn4 = (SwitchButton) findViewById(R.id.switch_btn4);
    }

    @Override
    protected void initData() {
        // Attached in initData, so the switches found in initView must already be set.
        switch_btn1.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {

            }
        });
        switch_btn2.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {

            }
        });
        switch_btn3.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {

            }
        });
        switch_btn4.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {

            }
        });
    }

    @Override
    protected void onClickRightImg1() {
        // The base class handler runs first, then the fixed toast is shown.
        super.onClickRightImg1();
        ToastUtil.showShort(this,"此功能暂未推出");
    }
}
