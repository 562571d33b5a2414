/*
 * Shows the title and content of one common-problem entry, passed in whole as the serializable
 * "detail" extra, without any network call.
 */
package com.dratatec.renzi.ui;

import android.widget.TextView;

import com.dratatec.renzi.R;
import com.dratatec.renzi.model.CommonProblemModel;
import com.dratatec.renzi.ui.base.BaseActivity;

/**
 * 常见问题详情
 */
public class QuestionDetailActivity extends BaseActivity {

    private TextView tv_title;
    private TextView tv_content;
    private CommonProblemModel.Data data;

    @Override
    protected int getContentView() {
        // This is null when the extra is absent, and initData then skips filling the views, so
        // they stay empty.
        data = (CommonProblemModel.Data) getIntent().getSerializableExtra("detail");
        return R.layout.activity_question_detail;
    }

    @Override
    protected void initView() {
        setTitle("文档内容");
        tv_title = findViewById(R.id.tv_title);
        tv_content = findViewById(R.id.tv_content);
    }

    @Override
    protected void initData() {
        if (data != null) {
            tv_title.setText(data.getTitle());
            tv_content.setText(data.getContent());
        }
    }
}
