/*
 * Walks the user through replacing the account's bound phone number using three stacked panels on
 * one screen: frame1 shows the current number, frame2 asks for the login password, and frame3
 * takes the new number and an SMS code. Clicks go through onClick to replacePhone, verifyPassword,
 * getCode and commitReplacePhone, and each server step reveals or advances the next panel only
 * when it succeeds. getCode checks the number with checkMember before sendSmsCode starts a
 * 60-second countdown on a worker thread, which posts TIME_DOWN messages to the handler through
 * the shared second field. Completing runs checkVerificationCode and then updateMemberPhone, after
 * which the handler stores the new phone, blanks the saved password and opens the login screen.
 */
package com.dratatec.renzi.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratatec.renzi.ApiService;
import com.dratatec.renzi.PrefsUtil;
import com.dratatec.renzi.R;
import com.dratatec.renzi.ResponseSubscriber;
import com.dratatec.renzi.RetrofitClient;
import com.dratatec.renzi.StringUtil;
import com.dratatec.renzi.ToastUtil;
import com.dratatec.renzi.app.AppConfig;
import com.dratatec.renzi.app.ServerUrl;
import com.dratatec.renzi.model.PersonnelModel;
import com.dratatec.renzi.model.ResponseModel;
import com.dratatec.renzi.ui.base.BaseActivity;
import com.dratatec.renzi.util.ImageUtils;
import com.dratatec.renzi.util.StringUtils;

// 更换手机号
public class ResetPhoneActivity extends BaseActivity {

    /**
     * Only one of these three panels is visible at a time, and the back handlers check which one
     * is showing to decide which step to return to.
     */
    private FrameLayout frame1;
    private FrameLayout frame2;
    private FrameLayout frame3;
    private ImageView iv_img;
    private EditText edt_login_pwd;
    private Button btn_next_step;
    private EditText edt_new_phone;
    /**
     * Also serves as the countdown label; turning off its clickable flag is what stops a second
     * code request while a request or a countdown is running.
     */
    private TextView tv_get_code_resetphone;
    private EditText edt_code;
    private Button btn_complete;
    private TextView tv_bound_phone;
    private Button btn_replace_phone;

    @Override
    protected int getContentView() {
        return R.layout.activity_reset_phone;
    }

    @Override
    protected void initView() {
        setTitle(R.string.bound_phone);
        frame1 = (FrameLayout) findViewById(R.id.frame1);
        frame2 = (FrameLayout) findViewById(R.id.frame2);
        frame3 = (FrameLayout) findViewById(R.id.frame3);
        iv_img = (ImageView) findViewById(R.id.iv_img);
        edt_login_pwd = (EditText) findViewById(R.id.edt_login_pwd);
        btn_next_step = (Button) findViewById(R.id.btn_next_step);
        edt_new_phone = (EditText) findViewById(R.id.edt_new_phone);
        tv_get_code_resetphone = (TextView) findViewById(R.id.tv_get_code_resetphone);
        edt_code = (EditText) findViewById(R.id.edt_code);
        btn_complete = (Button) findViewById(R.id.btn_complete);
        tv_bound_phone = (TextView) findViewById(R.id.tv_bound_phone);
        btn_replace_phone = (Button) findViewById(R.id.btn_replace_phone);
        btn_replace_phone.setOnClickListener(this);
        btn_next_step.setOnClickListener(this);
        btn_complete.setOnClickListener(this);
        tv_get_code_resetphone.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Assumes AppConfig.memberInfo already holds the member's data; the avatar URL is the
        // image server prefix joined with the stored head picture path.
        PersonnelModel personnel = AppConfig.memberInfo.getPersonnel();
        ImageUtils.showHeadImg(this, iv_img, ServerUrl.SERVER_ADDRESS_IMG.getUrl() + personnel.getHeadPic());
        // The current number is put into the bound_phone_number format string.
        tv_bound_phone.setText(getResources().getString(R.string.bound_phone_number, personnel.getCellPhone()));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // 获取验证码
            case R.id.tv_get_code_resetphone:
                // 禁用按钮防止重复点击
                tv_get_code_resetphone.setClickable(false);
                // Every early exit and failure path in getCode and sendSmsCode makes the button
                // clickable again; after a successful send it stays off until the countdown
                // reaches zero.
                getCode();
                break;
            // 第一步：点击替换我的手机号，跳转到验证登录密码
            case R.id.btn_replace_phone:
                setTitle(R.string.verify_login_password);
                replacePhone();
                break;
            // 第二步：点击下一步，验证登录密码
            case R.id.btn_next_step:
                // The title changes as soon as the button is pressed, before the password request
                // returns.
                setTitle(R.string.replace_phone);
                verifyPassword();
                break;
            // 第三步，点击完成
            case R.id.btn_complete:
                commitReplacePhone();
                break;

            default:
                break;
        }
    }

    /**
     * Step three. Only the code is checked for emptiness here, and the number typed in frame3 is
     * sent as is. The loading dialog opened here stays open when the code is accepted and is
     * closed by finishBind's callbacks, so it covers both requests.
     */
    private void commitReplacePhone() {
        final String phone = edt_new_phone.getText().toString();
        final String code = edt_code.getText().toString();
        if (StringUtil.isEmpty(code)) {
            showToast("请输入验证码");
        } else {
            showLoadDialog(R.string.on_commit);
            addSubscription(RetrofitClient.getRetrofit().create(ApiService.class)
                    .checkVerificationCode(code, phone), new ResponseSubscriber<ResponseModel>() {

                @Override
                public void onSuccess(ResponseModel responseModel) {
                    if (responseModel.getResultStatus()) {
                        // The second request is chained only after the server accepts the code,
                        // and it carries the same phone and code.
                        finishBind(phone, code);
                    } else {
                        cancelLoadDialog();
                        showToast(responseModel.getResultMsg());
                    }
                }

                @Override
                public void onFailure(ResponseModel responseModel) {
                    cancelLoadDialog();
                    showToast(responseModel.getResultMsg());
                }

                @Override
                public void onFinish() {

                }
            });
        }
    }

    /**
     * Binds the new number. On success it waits one second, giving the success toast time to show,
     * then hands the phone to the handler as a FINISH message, which switches to the login screen.
     */
    private void finishBind(final String phone, String code) {
        addSubscription(RetrofitClient.getRetrofit().create(ApiService.class)
                .updateMemberPhone(phone, code), new ResponseSubscriber<ResponseModel>() {
            @Override
            public void onSuccess(ResponseModel responseModel) {
                cancelLoadDialog();
                if (responseModel.getResultStatus()) {
                    showToast("更换手机号成功！");
                    // Delays the FINISH message by 1000 ms; the message carries the new phone in
                    // obj.
                    edt_new_phone.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Message message = handler.obtainMessage();
                            message.what = FINISH;
                            message.obj = phone;
                            handler.sendMessage(message);
                        }
                    }, 1000);
                } else {
                    showToast(responseModel.getResultMsg());
                }
            }

            @Override
            public void onFailure(ResponseModel responseModel) {
                cancelLoadDialog();
                ToastUtil.showShort(ResetPhoneActivity.this, responseModel.getResultMsg());
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Step two. The password is sent as its MD5 hash. The hash is computed even for empty input,
     * but it is only sent when the input is non-empty.
     */
    private void verifyPassword() {
        String password = edt_login_pwd.getText().toString();
        String pwd = StringUtils.md5(password);
        if (StringUtil.isEmpty(password)) {
            ToastUtil.showShort(ResetPhoneActivity.this, "请输入密码");
        } else {
            showLoadDialog(getResources().getString(R.string.on_commit));
            addSubscription(RetrofitClient.getRetrofit()
                    .create(ApiService.class).checkMemberPassword(pwd), new ResponseSubscriber<ResponseModel>() {

                @Override
                public void onSuccess(ResponseModel responseModel) {
                    if (!responseModel.getResultStatus()) {
                        showToast(responseModel.getResultMsg());
                        cancelLoadDialog();
                        return;
                    }
                    // Clearing both fields means frame3 always opens without a leftover number or
                    // code. The get-code button is also restored to its enabled look and state.
                    edt_new_phone.setText("");
                    edt_code.setText("");
                    frame2.setVisibility(View.GONE);
                    frame3.setVisibility(View.VISIBLE);
                    tv_get_code_resetphone.setTextColor(getResources().getColor(R.color.colorPrimary));
                    tv_get_code_resetphone.setBackground(getResources().getDrawable(R.drawable.bg_blue_border_rect));
                    tv_get_code_resetphone.setClickable(true);
                    cancelLoadDialog();
                }

                @Override
                public void onFailure(ResponseModel responseModel) {
                    showToast(responseModel.getResultMsg());
                    cancelLoadDialog();
                }

                @Override
                public void onFinish() {

                }
            });
        }
    }

    // 当点击替换手机号，跳转到验证登录密码页面
    private void replacePhone() {
        frame1.setVisibility(View.GONE);
        frame2.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onClickBack() {
        edt_login_pwd.setText("");
        if (frame1.getVisibility() == View.VISIBLE) {
            finishActivity();
        } else if (frame2.getVisibility() == View.VISIBLE) {
            frame2.setVisibility(View.GONE);
            frame1.setVisibility(View.VISIBLE);
            setTitle(R.string.bound_phone);
        } else if (frame3.getVisibility() == View.VISIBLE) {
            // 点击返回重新获取验证码
            second = 0;
            // The label is restored so a new code can be requested; with second at 0, the
            // countdown thread ends at its next loop check.
            tv_get_code_resetphone.setText(getResources().getString(R.string.get_security_code));
            tv_get_code_resetphone.setTextColor(getResources().getColor(R.color.colorPrimary));
            tv_get_code_resetphone.setBackground(getResources().getDrawable(R.drawable.bg_blue_border_rect));
            tv_get_code_resetphone.setClickable(true);
            frame3.setVisibility(View.GONE);
            frame2.setVisibility(View.VISIBLE);
            setTitle(R.string.verify_login_password);
        }
    }

    @Override
    protected void onClickLeft() {
        if (frame1.getVisibility() == View.VISIBLE) {
            finishActivity();
        } else if (frame2.getVisibility() == View.VISIBLE) {
            frame2.setVisibility(View.GONE);
            frame1.setVisibility(View.VISIBLE);
            setTitle(R.string.bound_phone);
        } else if (frame3.getVisibility() == View.VISIBLE) {
            // 点击返回重新获取验证码
            second = 0;
            tv_get_code_resetphone.setText(getResources().getString(R.string.get_security_code));
            tv_get_code_resetphone.setTextColor(getResources().getColor(R.color.colorPrimary));
            tv_get_code_resetphone.setBackground(getResources().getDrawable(R.drawable.bg_blue_border_rect));
            tv_get_code_resetphone.setClickable(true);
            frame3.setVisibility(View.GONE);
            frame2.setVisibility(View.VISIBLE);
            setTitle(R.string.verify_login_password);
        }
    }

    /**
     * What codes the handler acts on; FINISH only needs to differ from TIME_DOWN.
     */
    private static final int TIME_DOWN = 1;
    private static final int FINISH = 235;
    /**
     * The seconds left in the countdown. The countdown thread writes it, the back and destroy
     * paths on the main thread reset it, and the handler reads it when it draws the label.
     */
    int second;
    /**
     * Built on the main thread, so all view updates from the countdown thread pass through it.
     * TIME_DOWN redraws the label from second, and FINISH saves the phone and opens the login
     * screen.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == TIME_DOWN) {
                // The label shows whatever second holds when the message is handled, not when it
                // was sent. For example, the thread lowers 60 to 59 before its first message, so
                // the first label reads 59 and the last reads 0.
                tv_get_code_resetphone.setText(getResources()
                        .getString(R.string.second_count_down, second + ""));
                // At zero the label text, colour and background are reset and the button is
                // clickable again.
                if (second == 0) {
                    tv_get_code_resetphone.setText(getResources().getString(R.string.get_security_code));
                    tv_get_code_resetphone.setTextColor(getResources().getColor(R.color.colorPrimaryGray));
                    tv_get_code_resetphone.setBackground(getResources().getDrawable(R.drawable.bg_blue_border_rect));
                    tv_get_code_resetphone.setClickable(true);
                }
            } else if (msg.what == FINISH) {
                String phone = (String) msg.obj;
                // The new number is saved under LOGIN_PHONE and LOGIN_PASSWORD is set to an empty
                // string before the login screen opens with AUTO_LOGIN set to false.
                PrefsUtil.put(ResetPhoneActivity.this, "LOGIN_PHONE", phone);
                PrefsUtil.put(ResetPhoneActivity.this, "LOGIN_PASSWORD", "");
                Intent intent = new Intent(ResetPhoneActivity.this, LoginActivity.class);
                intent.putExtra("AUTO_LOGIN", false);
                startActivity(intent);
                finishActivity();
            }
        }
    };

    /**
     * 获取验证码
     */
    private void getCode() {
        // The number is checked in this order: empty, then isChinaMobile, then checkMember on the
        // server. Each failure shows a toast and makes the button clickable again.
        final String newPhone = edt_new_phone.getText().toString();
        if (TextUtils.isEmpty(newPhone)) {
            ToastUtil.showShort(ResetPhoneActivity.this, "手机号码不能为空");
            tv_get_code_resetphone.setClickable(true);
        } else {
            if (!StringUtil.isChinaMobile(newPhone)) {
                ToastUtil.showShort(ResetPhoneActivity.this, "手机号码无效");
                tv_get_code_resetphone.setClickable(true);
            } else {
                addSubscription(RetrofitClient.getRetrofit().create(ApiService.class)
                        .checkMember(newPhone), new ResponseSubscriber<ResponseModel>() {

                    @Override
                    public void onSuccess(ResponseModel responseModel) {
                        // Only a true status from checkMember leads on to sending the SMS.
                        if (responseModel.getResultStatus()) {
                            sendSmsCode(newPhone);
                        } else {
                            tv_get_code_resetphone.setClickable(true);
                            showToast(responseModel.getResultMsg());
                        }
                    }

                    @Override
                    public void onFailure(ResponseModel responseModel) {
                        tv_get_code_resetphone.setClickable(true);
                        ToastUtil.showShort(ResetPhoneActivity.this, responseModel.getResultMsg());
                    }

                    @Override
                    public void onFinish() {

                    }
                });
            }
        }
    }

    // 发送验证码
    private void sendSmsCode(String phone) {
        addSubscription(RetrofitClient.getRetrofit()
                .create(ApiService.class).sendCode(phone), new ResponseSubscriber<ResponseModel>() {

            @Override
            public void onSuccess(ResponseModel responseModel) {
                // The code field is filled with the response's message text.
                edt_code.setText(responseModel.getResultMsg());
                // Starting from 60, the thread decrements before each message and sleeps one
                // second after it, so the labels run from 59 down to 0 about a second apart. The
                // button stays unclickable the whole time.
                second = 60;
                tv_get_code_resetphone.setTextColor(getResources().getColor(R.color.gray_light));
                tv_get_code_resetphone.setBackground(getResources().getDrawable(R.drawable.bg_button_login));
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (second > 0) {
                            second--;
                            Message message = handler.obtainMessage();
                            message.what = TIME_DOWN;
                            handler.sendMessage(message);
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();
            }

            @Override
            public void onFailure(ResponseModel responseModel) {
                tv_get_code_resetphone.setClickable(true);
                showToast(responseModel.getResultMsg());
            }

            @Override
            public void onFinish() {

            }
        });
        // Shown as soon as the request is subscribed, whatever its outcome.
        ToastUtil.showShort(ResetPhoneActivity.this,
                getResources().getString(R.string.sms_code_has_sent));
    }

    @Override
    protected void onDestroy() {
        // Setting second to zero ends the countdown loop at its next check. Removing all queued
        // messages keeps a pending TIME_DOWN or FINISH from reaching the views after destruction.
        second = 0;
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
