/*
 * Settings screen with two rows: one opens the report-permission screen and the other opens the
 * application manager with a slide transition.
 */
package com.dratatec.renzi.ui;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.dratatec.renzi.R;
import com.dratatec.renzi.ui.base.BaseActivity;

public class ApplySetActivity extends BaseActivity {
    private RelativeLayout lay_set1, lay_set2;

    @Override
    protected int getContentView() {
        return R.layout.activity_apply_set;
    }

    @Override
    protected void initView() {
        setTitle(R.string.set);
        lay_set1 = (RelativeLayout) findViewById(R.id.lay_set1);
        lay_set2 = (RelativeLayout) findViewById(R.id.lay_set2);
        // Both rows use the activity itself as their click listener, and onClick tells them apart
        // by view id.
        lay_set1.setOnClickListener(this);
        lay_set2.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // The base handler runs first, then the row ids are matched; other ids fall through with
        // no action.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.lay_set1:
                startActivity(new Intent(this, ReportPermissionActivity.class));
                break;
            case R.id.lay_set2:
                startActivity(new Intent(this, ApplyManagerActivity.class));
                // Only the application-manager row overrides the transition, with a slide-in from
                // the right.
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                break;
        }
    }
}
