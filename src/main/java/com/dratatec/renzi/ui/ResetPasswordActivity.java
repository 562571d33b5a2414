/*
 * Changes the signed-in member's password. resetPassword checks the three fields in order, then
 * makes two chained ApiService requests. First checkMemberPassword is called with the MD5 of the
 * old password; if its response status is true, changeMemberPassword is called with MD5 hashes of
 * the old and new passwords. On success the user name and the plain new password are stored in
 * preferences and LoginActivity is started with AUTO_LOGIN false. The eye icon switches only the
 * old-password field between hidden and visible text.
 */
package com.dratatec.renzi.ui;

import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.dratatec.renzi.R;
import com.dratatec.renzi.PrefsUtil;
import com.dratatec.renzi.RetrofitClient;
import com.dratatec.renzi.ApiService;
import com.dratatec.renzi.ResponseSubscriber;
import com.dratatec.renzi.StringUtil;
import com.dratatec.renzi.ToastUtil;
import com.dratatec.renzi.app.AppConfig;
import com.dratatec.renzi.model.ModifyPasModel;
import com.dratatec.renzi.model.ResponseModel;
import com.dratatec.renzi.ui.base.BaseActivity;
import com.dratatec.renzi.util.StringUtils;

/**
 * 修改密码
 */
public class ResetPasswordActivity extends BaseActivity {

    private Button btn_complete;
    private EditText edt_old_password, edt_new_password, edt_new_password_confirm;
    private ImageView iv_see;
    /**
     * Built once when the activity instance is constructed, from the shared Retrofit client.
     */
    private ApiService apiStores = RetrofitClient.getRetrofit().create(ApiService.class);
    /**
     * Kept as fields because the asynchronous callbacks read oldPwd and newPwd after resetPassword
     * has returned.
     */
    private String oldPwd, newPwd,newPwdConfirm;
    /**
     * Eye toggle state; it starts false, so the first tap makes the old password visible.
     */
    private boolean canSeePassword;

    @Override
    protected int getContentView() {
        return R.layout.activity_reset_password;
    }

    @Override
    protected void initView() {
        setTitle(R.string.reset_password);
        edt_old_password = findViewById(R.id.edt_old_password);
        edt_new_password = findViewById(R.id.edt_new_password);
        edt_new_password_confirm = (EditText) findViewById(R.id.edt_new_password_confirm);
        iv_see = findViewById(R.id.iv_see);
        btn_complete = findViewById(R.id.btn_complete);
        btn_complete.setOnClickListener(this);
        iv_see.setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_complete:
                resetPassword();
                break;
            case R.id.iv_see:
                if (!canSeePassword) {
                    canSeePassword = true;
                    iv_see.setImageResource(R.drawable.icon_login_see_active);
                    // the visible-password variation shows the text
                    edt_old_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    canSeePassword = false;
                    iv_see.setImageResource(R.drawable.icon_login_see);
                    // Switching back to the password variation hides the text again.
                    edt_old_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                break;
        }
    }

    private void resetPassword() {
        // Checks run in order and the first failure shows a single toast: old empty, new empty,
        // new shorter than 6, confirm empty, mismatch, then Chinese characters. Nothing is
        // trimmed, so spaces count. Example: new "abc12" gives the length toast, and "abc123" with
        // confirm "abc124" gives the mismatch toast.
        oldPwd = edt_old_password.getText().toString();
        if (StringUtil.isEmpty(oldPwd)) {
            ToastUtil.showShort(this, getString(R.string.please_input_old_password));
        } else {
            newPwd = edt_new_password.getText().toString();
            if (StringUtil.isEmpty(newPwd)) {
                ToastUtil.showShort(this, getString(R.string.please_input_new_password));
            } else {
                if (edt_new_password.getText().toString().length() < 6) {
                    ToastUtil.showShort(this, "密码至少为六位数");
                } else {
                    newPwdConfirm = edt_new_password_confirm.getText().toString();
                    if (StringUtil.isEmpty(newPwdConfirm)) {
                        ToastUtil.showShort(this, getString(R.string.please_input_new_password_confirm));
                    } else {
                        if (!newPwd.equals(newPwdConfirm)) {
                            ToastUtil.showShort(this, "两次输入的新密码不一致");
                        } else {
                            // Any Chinese character in the new password or its confirmation stops
                            // here before any request is made.
                            int num = StringUtil.countChineseChars(newPwd);
                            if (num > 0) {
                                showToast("“密码格式错误，请输入数字或者字母");
                                return;
                            }
                            int num1 = StringUtil.countChineseChars(newPwdConfirm);
                            if (num1 > 0) {
                                showToast("“密码格式错误，请输入数字或者字母");
                                return;
                            }
                            // The old password is sent only as its MD5 hash, and the change
                            // request is made only when this response's status is true; otherwise
                            // the server message is shown.
                            addSubscription(apiStores.checkMemberPassword(StringUtils.md5(oldPwd)), new ResponseSubscriber<ResponseModel>() {
                                @Override
                                public void onSuccess(ResponseModel resp) {
                                    if (!resp.getResultStatus()) {
                                        showToast(resp.getResultMsg());
                                        return;
                                    }
                                    // The change body carries both passwords hashed the same way
                                    // as the check above.
                                    ModifyPasModel modifyPasModel = new ModifyPasModel();
                                    modifyPasModel.setUpassword(StringUtils.md5(oldPwd));
                                    modifyPasModel.setNpassword(StringUtils.md5(newPwd));
                                    addSubscription(apiStores.changeMemberPassword(modifyPasModel), new ResponseSubscriber() {
                                        @Override
                                        public void onSuccess(Object resp) {
                                            // This screen's own intent is retargeted to
                                            // LoginActivity, so its existing extras travel along
                                            // with AUTO_LOGIN false. The stored login name comes
                                            // from AppConfig.memberInfo.
                                            Intent intent = ResetPasswordActivity.this.getIntent();
                                            intent.setClass(ResetPasswordActivity.this, LoginActivity.class);
                                            PrefsUtil.put(getApplicationContext(), "LOGIN_PHONE", AppConfig.memberInfo.getUserName());
                                            PrefsUtil.put(getApplicationContext(), "LOGIN_PASSWORD", newPwd);
                                            intent.putExtra("AUTO_LOGIN", false);
                                            startActivity(intent);
                                        }

                                        @Override
                                        public void onFailure(ResponseModel response) {
                                            // A failed change only shows the server message; the
                                            // fields keep their text so the user can retry.
                                            showToast(response.getResultMsg());
                                        }

                                        @Override
                                        public void onFinish() {
                                        }
                                    });
                                }

                                @Override
                                public void onFailure(ResponseModel response) {
                                    // A failed old-password check shows the server message and the
                                    // change request is never made.
                                    showToast(response.getResultMsg());
                                }

                                @Override
                                public void onFinish() {
                                }
                            });
                        }
                    }
                }
            }
        }
    }
}
