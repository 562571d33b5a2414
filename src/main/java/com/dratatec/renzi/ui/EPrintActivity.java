/*
 * Shows the eprint layout under its title. initData loads nothing, so the page holds only what the
 * layout defines.
 */
package com.dratatec.renzi.ui;

import com.dratatec.renzi.R;
import com.dratatec.renzi.ui.base.BaseActivity;

/**
 * 打印（MainActivity 演示入口），空页面
 */
public class EPrintActivity extends BaseActivity {

    @Override
    protected int getContentView() {
        return R.layout.activity_eprint;
    }

    @Override
    protected void initView() {
        setTitle(R.string.eprint);
    }

    @Override
    protected void initData() {

    }
}
