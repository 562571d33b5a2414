/*
 * A single-field screen that collects one value and returns it to the caller through setResult.
 * The INPUT_TYPE extra picks the mode: 0 email, 1 WeChat, 2 QQ, 3 new job, 4 name. initData sets
 * the title and hint for the mode, and onClick validates the trimmed text and returns it under a
 * mode-specific key. An optional "value" extra prefills the field.
 */
package com.dratatec.renzi.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dratatec.renzi.R;
import com.dratatec.renzi.StringUtil;
import com.dratatec.renzi.ui.base.BaseActivity;
import com.dratatec.renzi.util.StringUtils;

public class InputActivity extends BaseActivity {


    /**
     * Intent extra key for the mode; when it is absent, type is 0, the email mode.
     */
    public static final String INPUT_TYPE = "input_type";
    private EditText edt_input;

    private Button btn_complete;


    private int type;

    private String value;

    @Override
    protected int getContentView() {

        // Both extras are read here because getContentView runs before initView and initData,
        // which use them.
        type = getIntent().getIntExtra(INPUT_TYPE, 0);
        value = getIntent().getStringExtra("value");

        return R.layout.activity_input;
    }

    @Override
    protected void initView() {
        edt_input = (EditText) findViewById(R.id.edt_input);

        btn_complete = (Button) findViewById(R.id.btn_complete);


        btn_complete.setOnClickListener(InputActivity.this);

        if (!TextUtils.isEmpty(value)) {
            edt_input.setText(value);
            // Places the cursor after the prefilled text.
            edt_input.setSelection(value.length());
        }
    }

    @Override
    protected void initData() {

        if (type == 0) {
            setTitle(R.string.email_address);
            edt_input.setHint(getString(R.string.input_email_address));
        } else if (type == 1) {
            setTitle(R.string.weixin_number);
            edt_input.setHint(getString(R.string.input_weixin_number));
        } else if (type == 2) {

            setTitle(R.string.QQ);
            edt_input.setHint(getString(R.string.input_QQ_number));

        } else if (type == 3) {
            setTitle(R.string.new_jobs);

            edt_input.setHint(getString(R.string.post_name));


        }else if (type == 4) {
            // Mode 4 fills the field from the "name" extra, replacing any "value" prefill made in
            // initView.
            setTitle("输入姓名");

            edt_input.setText(getIntent().getStringExtra("name"));


        }
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {


            case R.id.btn_complete:


                // Each branch returns early on a failed check, leaving the screen open; a passing
                // branch sets RESULT_OK with its key and falls through to finishActivity below.
                if (type == 0) {


                    // Text with any Chinese character is rejected before the isEmail check, with
                    // the same message.
                    if (StringUtil.countChineseChars(edt_input.getText().toString().trim()) > 0) {
                        showToast("请输入正确的邮箱地址");
                        return;
                    }


                    if (!StringUtils.isEmail(edt_input.getText().toString().trim())) {
                        showToast("请输入正确的邮箱地址");
                        return;
                    }


                    Intent intent = new Intent();

                    intent.putExtra("email", edt_input.getText().toString().trim());

                    setResult(RESULT_OK, intent);

                } else if (type == 1) {

                    if (TextUtils.isEmpty(edt_input.getText().toString().trim())) {
                        showToast("请输入你的微信");
                        return;
                    }

                    if (StringUtil.countChineseChars(edt_input.getText().toString().trim()) > 0) {
                        showToast("请输入正确的微信号");
                        return;
                    }

                    Intent intent = new Intent();

                    intent.putExtra("wechat", edt_input.getText().toString().trim());

                    setResult(RESULT_OK, intent);

                } else if (type == 2) {

                    if (TextUtils.isEmpty(edt_input.getText().toString().trim())) {
                        showToast("请输入你的QQ");
                        return;
                    }


                    // The QQ mode accepts digits only, checked with TextUtils.isDigitsOnly.
                    if (!TextUtils.isDigitsOnly(edt_input.getText().toString().trim())) {
                        showToast(getString(R.string.input_QQ_number));
                        return;
                    }

                    Intent intent = new Intent();

                    intent.putExtra("qq", edt_input.getText().toString().trim());

                    setResult(RESULT_OK, intent);

                } else if (type == 3) {


                } else if (type == 4) {

                    String str = edt_input.getText().toString().trim();
                    if (TextUtils.isEmpty(str)) {
                        showToast("请输入你的姓名");
                        return;
                    }


                    // Each Chinese character counts twice: "张三" scores 2 + 2 = 4 and passes, while
                    // "ab" scores 2 and is rejected. The allowed total is 4 to 32.
                    if (str.length() + StringUtil.countChineseChars(str) < 4 || str.length() + StringUtil.countChineseChars(str) > 32) {
                        showToast("姓名长度应为4-32个字符");
                        return;
                    }

                    Intent intent = new Intent();

                    intent.putExtra("name", str);

                    setResult(RESULT_OK, intent);


                }


                // Reached after any branch that did not return, including mode 3 and any type
                // outside 0–4; these set no result before finishing.
                finishActivity();
                break;
        }
    }
}
