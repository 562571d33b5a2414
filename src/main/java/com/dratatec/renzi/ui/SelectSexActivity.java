/*
 * Offers two choices. Each finishes with RESULT_OK and int extra "sex": 1 for tv_man, 0 for
 * tv_woman. Leaving with Back sets no result, so the caller gets RESULT_CANCELED.
 */
package com.dratatec.renzi.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dratatec.renzi.R;
import com.dratatec.renzi.ui.base.BaseActivity;

/**
 * 选择性别：返回 RESULT_OK 和 int "sex"（1 男，0 女）
 */
public class SelectSexActivity extends BaseActivity {

    private TextView tv_man, tv_woman;

    @Override
    protected int getContentView() {
        return R.layout.activity_select_sex;
    }

    @Override
    protected void initView() {
        setTitle(R.string.sex);
        tv_man = (TextView) findViewById(R.id.tv_man);
        tv_woman = (TextView) findViewById(R.id.tv_woman);
        tv_man.setOnClickListener(this);
        tv_woman.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Clicks on other ids fall through here and do nothing more.
        switch (v.getId()) {
            case R.id.tv_man:
                selectSex(1);
                break;
            case R.id.tv_woman:
                selectSex(0);
                break;
        }
    }

    /**
     * Sets the result before finish so the caller receives it.
     */
    private void selectSex(int sex) {
        Intent intent = new Intent();
        intent.putExtra("sex", sex);
        setResult(RESULT_OK, intent);
        finish();
    }
}
