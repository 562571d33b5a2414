/*
 * Runs a two-page phone registration flow held in a ViewSwitcher: page 0 takes the phone number
 * and SMS code, and page 1 takes the password. Tapping get-code checks the phone locally and then
 * asks the presenter to check membership. checkPhoneSuccess then requests the code and starts a
 * 60-second countdown thread, which posts ticks to a Handler that relabels the button. The
 * next-step button asks the presenter to verify the code, and checkCodeSuccess switches to page 1.
 * Completing checks the password, stores the phone and password in preferences and calls register;
 * registSuccess saves session values from AppConfig and opens ChooseOperationActivity.
 */
package com.dratatec.renzi.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.dratatec.renzi.R;
import com.dratatec.renzi.PrefsUtil;
import com.dratatec.renzi.StringUtil;
import com.dratatec.renzi.ToastUtil;
import com.dratatec.renzi.app.AppConfig;
import com.dratatec.renzi.data.MessageEvent;
import com.dratatec.renzi.model.ResponseModel;
import com.dratatec.renzi.model.UserInfoModel;
import com.dratatec.renzi.presenter.RegisterPresenter;
import com.dratatec.renzi.presenter.iml.RegisterPresenterImpl;
import com.dratatec.renzi.ui.base.BasePresenterActivity;
import com.dratatec.renzi.view.RegisterdView;

/**
 * 注册
 */
@SuppressLint("HandlerLeak")
public class RegisteredActivity extends BasePresenterActivity<RegisterPresenter> implements RegisterdView {

    /**
     * Message code the countdown thread sends and the handler checks before relabelling the
     * get-code button.
     */
    private static final int TIME_DOWN = 1;
    private TextView tv_xieyi;
    private EditText edt_phone, edt_code, edt_password;
    private TextView tv_get_code;
    private ViewSwitcher viewSwitcher;
    private Button btn_next_step, btn_complete;
    private ImageView iv_x, iv_clear, iv_clear_code;
    /**
     * Remaining countdown seconds. The worker thread writes it and the main-thread handler reads
     * it, hence volatile; checkPhoneSuccess resets it to 60.
     */
    private volatile int second = 60;
    /**
     * The current countdown worker. A worker loops only while this field still points at itself,
     * so replacing or nulling the field makes an older worker stop at its next loop check.
     */
    private volatile Thread countDownThread;
    public static final String regEx = "^[A-Za-z0-9]{6,20}$";

    @Override
    protected int getContentView() {
        return R.layout.activity_registered;
    }

    @Override
    protected void initView() {
        setTitle(R.string.registered_account);
        viewSwitcher = findViewById(R.id.view_switcher);
        edt_phone = findViewById(R.id.edt_phone);
        tv_get_code = findViewById(R.id.tv_get_code);
        edt_code = findViewById(R.id.edt_code);
        btn_next_step = findViewById(R.id.btn_next_step);
        edt_password = findViewById(R.id.edt_password);
        btn_complete = findViewById(R.id.btn_complete);
        iv_x = findViewById(R.id.iv_x);
        iv_clear = findViewById(R.id.iv_clear);
        iv_clear_code = findViewById(R.id.iv_clear_code);
        tv_xieyi = findViewById(R.id.tv_xieyi);
        tv_xieyi.setOnClickListener(this);
        iv_x.setOnClickListener(this);
        iv_clear.setOnClickListener(this);
        iv_clear_code.setOnClickListener(this);
        tv_get_code.setOnClickListener(this);
        btn_next_step.setOnClickListener(this);
        btn_complete.setOnClickListener(this);

        // Next-step is clickable and blue only when both the phone and code fields have text. This
        // watcher checks the code field trimmed, but its own new text only by length, untrimmed.
        // Example: phone "1" with code "123" turns blue; clearing the phone turns it gray.
        edt_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (edt_code.getText().toString().trim().equals("")) {
                    btn_next_step.setClickable(false);
                    btn_next_step.setBackground(getResources().getDrawable(
                            R.drawable.bg_gray_rect));
                } else {
                    if (s != null && s.length() > 0) {
                        btn_next_step.setClickable(true);
                        btn_next_step.setBackground(getResources().getDrawable(
                                R.drawable.bg_blue_rect));
                    } else {
                        btn_next_step.setClickable(false);
                        btn_next_step.setBackground(getResources().getDrawable(
                                R.drawable.bg_gray_rect));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Mirror of the phone watcher: it checks the trimmed phone field and its own new code
        // text, so either field changing re-evaluates the same button.
        edt_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (edt_phone.getText().toString().trim().equals("")) {
                    btn_next_step.setClickable(false);
                    btn_next_step.setBackground(getResources().getDrawable(
                            R.drawable.bg_gray_rect));
                } else {
                    if (s != null && s.length() > 0) {
                        btn_next_step.setClickable(true);
                        btn_next_step.setBackground(getResources().getDrawable(
                                R.drawable.bg_blue_rect));
                    } else {
                        btn_next_step.setClickable(false);
                        btn_next_step.setBackground(getResources().getDrawable(
                                R.drawable.bg_gray_rect));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The watcher below only reacts to later edits, so the complete button's starting state
        // has to be set here from the current password text.
        if (TextUtils.isEmpty(edt_password.getText().toString())) {
            btn_complete.setClickable(false);
        }
        // Keeps the clear icon and the complete button in step: both appear or enable on any
        // non-empty password and hide or disable when it is emptied.
        edt_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (s != null && s.length() > 0) {
                    iv_x.setVisibility(View.VISIBLE);
                    btn_complete.setClickable(true);
                    btn_complete.setBackground(getResources().getDrawable(
                            R.drawable.bg_blue_radio5));
                } else {
                    iv_x.setVisibility(View.GONE);
                    btn_complete.setClickable(false);
                    btn_complete.setBackground(getResources().getDrawable(
                            R.drawable.bg_gray_radio5));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_get_code:
                // Get-code and next-step apply the same two checks in order: an empty trimmed
                // phone, then one that fails StringUtil.isChinaMobile. Each failure shows its own
                // toast and stops there.
                if (TextUtils.isEmpty(edt_phone.getText().toString().trim())) {
                    showToast("手机号码不能为空");
                } else {
                    if (!StringUtil.isChinaMobile(edt_phone.getText().toString().trim())) {
                        ToastUtil.showShort(this, getResources().getString(R.string.please_input_correct_phone));
                    } else {
                        getSmsCode();
                    }
                }
                break;
            case R.id.iv_clear:
                edt_phone.setText("");
                break;
            case R.id.iv_x:
                edt_password.setText("");
                break;
            case R.id.iv_clear_code:
                edt_code.setText("");
                break;
            case R.id.btn_next_step:
                if (TextUtils.isEmpty(edt_phone.getText().toString().trim())) {
                    showToast("手机号码不能为空");
                } else {
                    if (!StringUtil.isChinaMobile(edt_phone.getText().toString().trim())) {
                        ToastUtil.showShort(this, getResources().getString(R.string.please_input_correct_phone));
                    } else {
                        // The code is checked remotely with the trimmed code and phone; only
                        // checkCodeSuccess moves on to the password page.
                        presenter.checkCode(edt_code.getText().toString().trim(), edt_phone.getText().toString().trim());
                    }
                }
                break;
            case R.id.btn_complete:
                String password = edt_password.getText().toString().trim();
                String phone = edt_phone.getText().toString().trim();
                // Any Chinese character rejects the password first; then the trimmed length must
                // lie in 6..20. Example: "abc12" (5) is rejected and "abc123" passes. Surrounding
                // spaces are dropped before both the check and the stored value.
                int num = StringUtil.countChineseChars(password);
                if (num > 0) {
                    ToastUtil.showShort(RegisteredActivity.this, "密码为6-20位非中文字符，区分大小写");
                } else {
                    if (password.length() < 6 || password.length() > 20) {
                        ToastUtil.showShort(RegisteredActivity.this, "密码为6-20位非中文字符，区分大小写");
                    } else {
                        // The loading dialog opened here is closed in registSuccess or
                        // registFailure. The phone and password are stored in preferences before
                        // the register request is sent.
                        showLoadDialog(R.string.on_commit);
                        PrefsUtil.put(this, "LOGIN_PHONE", phone);
                        PrefsUtil.put(this, "LOGIN_PASSWORD", password);
                        setPassword(password);
                    }
                }
                break;
            case R.id.tv_xieyi://用户协议
                // The agreement page is opened through ProfileActivity with a type extra of 4.
                Intent intent = new Intent(this, ProfileActivity.class);
                intent.putExtra("type", 4);
                startActivity(intent);
                break;
        }
    }

    /*
     * 获取验证码
     */
    private void getSmsCode() {
        // Disabled so repeated taps cannot start another membership check. It is re-enabled by
        // checkPhoneFailure, by verifyCodeFail, or when the countdown reaches zero.
        tv_get_code.setClickable(false);
        presenter.checkMember(edt_phone.getText().toString().trim());
    }

    private void setPassword(String password) {
        // Registration sends the trimmed phone and code from page 0 together with the already
        // trimmed password.
        presenter.register(edt_phone.getText().toString().trim(), password, edt_code.getText().toString().trim());
    }

    @Override
    protected void onClickBack() {
        // On the password page, back clears the password and returns to page 0 with the phone and
        // code kept; on page 0 it closes the screen. onClickLeft does the same.
        if (viewSwitcher.getDisplayedChild() == 1) {
            edt_password.setText("");
            setTitle(R.string.registered_account);
            viewSwitcher.setDisplayedChild(0);
        } else {
            finishActivity();
        }
    }

    @Override
    protected void onClickLeft() {
        if (viewSwitcher.getDisplayedChild() == 1) {
            edt_password.setText("");
            setTitle(R.string.registered_account);
            viewSwitcher.setDisplayedChild(0);
        } else {
            finishActivity();
        }
    }

    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
    }

    @Override
    public void sendCodeSuccess(String code) {
        // Filling the code field also fires the code watcher, so next-step can become clickable
        // without typing.
        edt_code.setText(code);
    }

    @Override
    public void registSuccess(UserInfoModel model) {
        showToast("注册成功");
        // The stored session values are read from AppConfig, not from the model passed in.
        PrefsUtil.putObject(this, "USER_INFO", AppConfig.memberInfo);
        PrefsUtil.put(this, "ACCESS_TOKEN", AppConfig.accessToken);
        PrefsUtil.put(this, "REFRESH_TOKEN", AppConfig.sessionKey);
        cancelLoadDialog();
        Intent intent1 = new Intent(this, ChooseOperationActivity.class);
        // The next screen gets the user name from the model and the password field's current text.
        intent1.putExtra("phone", model.getUserName());
        intent1.putExtra("password", edt_password.getText().toString());
        startActivity(intent1);
        finishActivity();
    }

    public void registFailure(String msg) {
        cancelLoadDialog();
        ToastUtil.showShort(this, msg);
    }

    @Override
    public void verifyCodeFail(String msg) {
        tv_get_code.setClickable(true);
        ToastUtil.showShort(this, msg);
    }

    @Override
    public void registerFail(String msg) {
        ToastUtil.showShort(RegisteredActivity.this, msg);
    }

    @Override
    public void checkPhoneSuccess() {
        // The code request goes out before the countdown starts. Any previous worker is
        // interrupted, and overwriting countDownThread below also ends it at its loop check.
        presenter.sendCode(edt_phone.getText().toString().trim());
        if (countDownThread != null) {
            countDownThread.interrupt();
        }
        second = 60;
        tv_get_code.setTextColor(getResources().getColor(R.color.gray_light));
        tv_get_code.setBackground(getResources().getDrawable(R.drawable.bg_button_login));
        // Each pass decrements, posts a tick, then sleeps one second. From 60 the ticks show 59
        // down to 0, and the loop ends once second hits 0. An interrupt during sleep ends the
        // worker at once.
        countDownThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (second > 0 && countDownThread == Thread.currentThread()) {
                    second--;
                    Message m = handler.obtainMessage();
                    m.what = TIME_DOWN;
                    handler.sendMessage(m);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        });
        countDownThread.start();
        ToastUtil.showShort(this, getResources().getString(R.string.sms_code_has_sent));
    }

    @Override
    public void checkPhoneFailure(ResponseModel responseModel) {
        tv_get_code.setClickable(true);
        // Re-enables get-code, which getSmsCode disabled, so the user can retry after a failed
        // membership check.
        showToast(responseModel.getResultMsg());
    }

    @Override
    public void checkCodeSuccess() {
        viewSwitcher.setDisplayedChild(1);
        setTitle(R.string.set_password);
    }

    /**
     * Created when the activity is constructed, so it runs on the main thread and may touch views.
     * Each tick shows the current seconds; the tick at 0 restores the label, colours and
     * clickability.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == TIME_DOWN) {
                tv_get_code.setText(getResources().getString(R.string.second_count_down, second + ""));
                if (second == 0) {
                    tv_get_code.setText(getResources().getString(R.string.get_security_code));
                    tv_get_code.setTextColor(getResources().getColor(R.color.colorPrimaryGray));
                    tv_get_code.setBackground(getResources().getDrawable(R.drawable.bg_blue_border_rect));
                    tv_get_code.setClickable(true);
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        // The field is nulled before the interrupt so the worker's loop condition fails even if it
        // is not sleeping. Pending ticks are removed so no view update runs after destruction.
        Thread t = countDownThread;
        countDownThread = null;
        if (t != null) {
            t.interrupt();
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected RegisterPresenter getBasePresenter() {
        return new RegisterPresenterImpl();
    }

}
