/*
 * Shows the about screen: three entries each open ProfileActivity with a different "type" extra
 * (1, 2 or 3), and tapping the service number dials it through AndroidUtils.callPhone.
 */
package com.dratatec.renzi.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dratatec.renzi.R;
import com.dratatec.renzi.ui.base.BaseActivity;
import com.dratatec.renzi.util.AndroidUtils;

public class AboutActivity extends BaseActivity {
    private TextView tv_profile,tv_terms_service,tv_privacy_policy,tv_service_number;
    /**
     * Created once in initData and reused by all three entries, so onClick needs initData to have
     * run first. Each putExtra replaces the earlier "type" value, so ProfileActivity gets the
     * number from the latest tap.
     */
    private Intent intent;
    @Override
    protected int getContentView() {
        return R.layout.activity_about;
    }

    @Override
    protected void initView() {
        setTitle(R.string.about);
        tv_profile = (TextView) findViewById(R.id.tv_profile);
        tv_terms_service = (TextView) findViewById(R.id.tv_terms_service);
        tv_privacy_policy = (TextView) findViewById(R.id.tv_privacy_policy);
        tv_service_number = (TextView) findViewById(R.id.tv_service_number);
        // The text shown here is also the number dialed, because onClick reads it back from this
        // view.
        tv_service_number.setText("000-00000000");
        //设置监听
        tv_profile.setOnClickListener(this);
        tv_terms_service.setOnClickListener(this);
        tv_privacy_policy.setOnClickListener(this);
        tv_service_number.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        intent = new Intent(this,ProfileActivity.class);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            //简介
            case R.id.tv_profile:
                intent.putExtra("type",1);
                startActivity(intent);
                break;
            //服务条款
            case R.id.tv_terms_service:
                intent.putExtra("type",2);
                startActivity(intent);
                break;
            //隐私协议
            case R.id.tv_privacy_policy:
                intent.putExtra("type",3);
                startActivity(intent);
                break;
            case R.id.tv_service_number:
                // trim() removes surrounding spaces from the displayed text before it reaches
                // callPhone.
                AndroidUtils.callPhone(this,tv_service_number.getText().toString().trim());
                break;
            default:
                break;
        }
    }
}
