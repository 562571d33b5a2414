/*
 * Screen for giving a reason for disagreeing with an approval. It reads approvalId from the intent
 * and shows an editable text field under the disagree title.
 */
package com.dratatec.renzi.ui;

import android.widget.EditText;

import com.dratatec.renzi.R;
import com.dratatec.renzi.ui.base.BaseActivity;

/**
 * 审批"不同意"：填写理由（原生审批页为演示页，未接后台接口）
 */
public class DisagreeApprovalActivity extends BaseActivity {

    private EditText tv_content;
    private int approvalId;

    @Override
    protected int getContentView() {
        // approvalId is 0 when the extra is missing.
        approvalId = getIntent().getIntExtra("approvalId", 0);
        return R.layout.activity_disagree_approval;
    }

    @Override
    protected void initView() {
        setTitle(R.string.disagree);
        // The reason is typed into this EditText.
        tv_content = (EditText) findViewById(R.id.tv_content);
    }

    @Override
    protected void initData() {

    }
}
