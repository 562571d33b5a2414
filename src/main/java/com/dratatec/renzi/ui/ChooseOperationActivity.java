/*
 * Offers a choice between creating and joining a company, with a right title action that opens the
 * login screen to switch accounts.
 */
package com.dratatec.renzi.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.dratatec.renzi.R;
import com.dratatec.renzi.ui.base.BaseActivity;

public class ChooseOperationActivity extends BaseActivity {

    private Button btn_create_company;
    private Button btn_join_company;

    private int release;
    @Override
    protected int getContentView() {
        return R.layout.activity_choose_operation;
    }

    @Override
    protected void initView() {
        release = getIntent().getIntExtra("release",0);
        hideIvLeft();
        btn_create_company= (Button) findViewById(R.id.btn_create_company);
        btn_join_company= (Button) findViewById(R.id.btn_join_company);
    }

    @Override
    protected void initData() {
        setTitle(R.string.choose_operation);
        setRight(R.string.switch_account);
        btn_create_company.setOnClickListener(this);
        btn_join_company.setOnClickListener(this);
    }
    @Override
    protected void onClickRight() {
        startActivity(new Intent(this,LoginActivity.class));
    }

    @Override
    public void onClick(View v) {
        // The create case starts a fresh intent with no extras. The join case calls setClass on
        // this activity's own intent, so every extra it was started with, including "release",
        // goes on to JoinCompanyActivity.
        Intent intent = getIntent();
        super.onClick(v);
        switch (v.getId()){
            case R.id.btn_create_company:
                startActivity(new Intent(this,CreateCompanyActivity.class));
                break;
            case R.id.btn_join_company:
                intent.setClass(this,JoinCompanyActivity.class);
                startActivity(intent);
                break;

        }
    }

}
