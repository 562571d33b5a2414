/*
 * Walks the user through resetting a password on two pages of a ViewSwitcher: page 0 takes a phone
 * number and an SMS code, and page 1 takes the new password. Requesting a code first calls
 * checkMember, and only a false status goes on to sendCode. A successful send starts a background
 * thread that ticks a shared seconds counter and posts to a main-thread Handler, which redraws the
 * code button. The next-step button checks the code with the server and flips to page 1; the
 * complete button sends an MD5 of the new password with the code and phone, stores the login
 * fields and opens LoginActivity. Back navigation returns from page 1 to page 0 before closing,
 * and onDestroy stops the countdown thread and drops queued messages.
 */
package com.dratatec.renzi.ui;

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
import com.dratatec.renzi.RetrofitClient;
import com.dratatec.renzi.ApiService;
import com.dratatec.renzi.ResponseSubscriber;
import com.dratatec.renzi.PrefsUtil;
import com.dratatec.renzi.StringUtil;
import com.dratatec.renzi.ToastUtil;
import com.dratatec.renzi.model.ResponseModel;
import com.dratatec.renzi.ui.base.BaseActivity;
import com.dratatec.renzi.util.StringUtils;

public class ForgotPasswordActivity extends BaseActivity {

    private Button btn_next_step;

    private EditText edt_phone;

    private TextView tv_get_code;

    private EditText edt_code;

    private Button btn_complete;

    private EditText edt_password;

    private ImageView iv_x;

    private ImageView iv_clear;

    private ViewSwitcher viewSwitcher;

    private ImageView iv_clear1;

    /**
     * Retrofit service created in initView; every server call here goes through it and
     * addSubscription.
     */
    private ApiService apiStores;

    /**
     * The only message code the handler acts on; each message means the counter has changed.
     */
    private final static int TIME_DOWN = 0x0001;


    /**
     * Seconds left on the resend countdown. A successful sendCode resets it to 60, the countdown
     * thread decrements it, and the handler reads it.
     */
    private int second = 60;

    /**
     * Volatile so the countdown thread sees reassignment: its loop runs only while this field
     * still refers to that thread, so nulling or replacing the field ends the loop at the next
     * check.
     */
    private volatile Thread countDownThread;

    /**
     * Created without a Looper argument while the activity is constructed on the main thread, so
     * handleMessage runs there and can update views for messages posted from the countdown thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case TIME_DOWN:

                    // Shows the value the thread has already decremented, so the first tick reads
                    // 59 and the last reads 0.
                    tv_get_code.setText(getResources().getString(R.string.second_count_down, second + ""));

                    // At zero the label, colors and clickability are restored so a new code can be
                    // requested; the thread's loop also stops because second is no longer above 0.
                    if (second == 0) {
                        tv_get_code.setText(getResources().getString(R.string.get_security_code));
                        tv_get_code.setTextColor(getResources().getColor(R.color.colorPrimaryGray));
                        tv_get_code.setBackground(getResources().getDrawable(R.drawable.bg_blue_border_rect));
                        tv_get_code.setClickable(true);
                    }
                    break;
            }
        }
    };

    @Override
    protected int getContentView() {
        return R.layout.activity_forgot_password;
    }

    @Override
    protected void initView() {

        apiStores = RetrofitClient.getRetrofit().create(ApiService.class);


        viewSwitcher = (ViewSwitcher) findViewById(R.id.view_switcher);

        edt_phone = (EditText) findViewById(R.id.edt_phone);
        tv_get_code = (TextView) findViewById(R.id.tv_get_code);

        edt_code = (EditText) findViewById(R.id.edt_code);
        btn_next_step = (Button) findViewById(R.id.btn_next_step);


        edt_password = (EditText) findViewById(R.id.edt_password);
        btn_complete = (Button) findViewById(R.id.btn_complete);

        iv_x = (ImageView) findViewById(R.id.iv_x);
        iv_clear = (ImageView) findViewById(R.id.iv_clear);
        iv_clear1 = (ImageView) findViewById(R.id.iv_clear1);

        iv_x.setOnClickListener(this);
        iv_clear.setOnClickListener(this);
        iv_clear1.setOnClickListener(this);
        tv_get_code.setOnClickListener(this);
        btn_next_step.setOnClickListener(this);
        btn_complete.setOnClickListener(this);


        // Starts disabled and gray; only the two watchers below turn it blue and clickable.
        btn_next_step.setClickable(false);
        btn_next_step.setBackground(getResources().getDrawable(R.drawable.bg_gray_rect));


        edt_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Enabled only when the other field is non-blank after trimming and this field has
                // at least one character, untrimmed. For example, phone "138" with an empty code
                // stays gray.
                if (edt_code.getText().toString().trim().equals("")) {
                    btn_next_step.setClickable(false);
                    btn_next_step.setBackground(getResources().getDrawable(R.drawable.bg_gray_rect));
                } else {
                    if (s == null || s.length() <= 0) {
                        btn_next_step.setClickable(false);
                        btn_next_step.setBackground(getResources().getDrawable(R.drawable.bg_gray_rect));
                    } else {
                        btn_next_step.setClickable(true);
                        btn_next_step.setBackground(getResources().getDrawable(R.drawable.bg_blue_rect));
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        edt_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Mirrors the phone watcher, so editing either field re-evaluates the pair.
                if (edt_phone.getText().toString().trim().equals("")) {
                    btn_next_step.setClickable(false);
                    btn_next_step.setBackground(getResources().getDrawable(R.drawable.bg_gray_rect));
                } else {
                    if (s == null || s.length() <= 0) {
                        btn_next_step.setClickable(false);
                        btn_next_step.setBackground(getResources().getDrawable(R.drawable.bg_gray_rect));
                    } else {
                        btn_next_step.setClickable(true);
                        btn_next_step.setBackground(getResources().getDrawable(R.drawable.bg_blue_rect));
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edt_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon and the complete button follow whether the password field holds
                // any text, so clearing it on back navigation also hides the icon and disables the
                // button.
                if (s == null || s.length() <= 0) {
                    iv_x.setVisibility(View.GONE);
                    btn_complete.setClickable(false);
                    btn_complete.setBackground(getResources().getDrawable(R.drawable.bg_gray_radio5));
                } else {
                    iv_x.setVisibility(View.VISIBLE);
                    btn_complete.setClickable(true);
                    btn_complete.setBackground(getResources().getDrawable(R.drawable.bg_blue_radio5));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    @Override
    protected void initData() {
        setTitle(R.string.find_password);

    }

    /**
     * Called only after checkMember reports a false status; it disables the code button so a
     * second request cannot start while this one runs.
     */
    private void getSmsCode() {
        tv_get_code.setClickable(false);

        addSubscription(apiStores.sendCode(edt_phone.getText().toString().trim()), new ResponseSubscriber<ResponseModel>() {
            @Override
            public void onSuccess(ResponseModel data) {

                // Puts the server's result message into the code field.
                edt_code.setText(data.getResultMsg());

                // Dropping the old reference first makes any earlier countdown thread fail its
                // loop check and exit, so only the new thread drives the counter.
                countDownThread = null;
                second = 60;

                tv_get_code.setTextColor(getResources().getColor(R.color.gray_light));
                tv_get_code.setBackground(getResources().getDrawable(R.drawable.bg_button_login));

                countDownThread = new Thread(new Runnable() {
                    @Override
                    public void run() {

                        // Each pass decrements, posts one TIME_DOWN and sleeps a second, so from
                        // 60 the handler gets 60 messages over about a minute. An interrupt during
                        // sleep is caught, and the loop condition then decides whether to stop.
                        while (second > 0 && countDownThread == Thread.currentThread()) {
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
                });
                countDownThread.start();


            }

            @Override
            public void onFailure(ResponseModel data) {
                // Re-enables the button so the user can retry after a failed send.
                tv_get_code.setClickable(true);

                showToast(data.getResultMsg());
            }

            @Override
            public void onFinish() {

            }
        });


    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {


            case R.id.tv_get_code:

                // The empty and format checks run locally before any network call; either failure
                // returns with the button still clickable.
                if (TextUtils.isEmpty(edt_phone.getText().toString().trim())) {
                    ToastUtil.showShort(ForgotPasswordActivity.this, "手机号码不能为空");
                    return;
                }
                if (!StringUtil.isChinaMobile(edt_phone.getText().toString().trim())) {
                    ToastUtil.showShort(ForgotPasswordActivity.this, "手机号码格式有误");
                    return;
                }


                addSubscription(apiStores.checkMember(edt_phone.getText().toString().trim()), new ResponseSubscriber<ResponseModel>() {
                    @Override
                    public void onSuccess(ResponseModel data) {

                        // A true status stops here with the server's message and the button
                        // re-enabled; only a false status goes on to send the SMS code.
                        if (data.getResultStatus()) {
                            tv_get_code.setClickable(true);

                            showToast(data.getResultMsg());

                        } else {
                            getSmsCode();
                        }

                    }

                    @Override
                    public void onFailure(ResponseModel data) {
                        tv_get_code.setClickable(true);

                        showToast(data.getResultMsg());

                    }

                    @Override
                    public void onFinish() {

                    }
                });


                break;

            case R.id.btn_next_step:

                // Only the format check is repeated here; the code must also be non-blank after
                // trimming.
                if (!StringUtil.isChinaMobile(edt_phone.getText().toString().trim())) {
                    ToastUtil.showShort(ForgotPasswordActivity.this, "手机号码格式有误");
                    return;
                }
                if (TextUtils.isEmpty(edt_code.getText().toString().trim())) {
                    ToastUtil.showShort(ForgotPasswordActivity.this, "请输入验证码");
                    return;
                }

                showLoadDialog(R.string.on_commit);

                // The code is passed first, then the phone. The load dialog is cancelled on both
                // the success and the failure path.
                addSubscription(apiStores.checkVerificationCode(edt_code.getText().toString().trim(), edt_phone.getText().toString().trim()), new ResponseSubscriber<ResponseModel>() {
                    @Override
                    public void onSuccess(ResponseModel data) {
                        cancelLoadDialog();
                        if (data.getResultStatus()) {
                            // Child 1 is the password page; a false status keeps the user on page
                            // 0 and shows the server's message.
                            viewSwitcher.setDisplayedChild(1);
                            setTitle(R.string.set_password);
                        } else {
                            showToast(data.getResultMsg());
                        }
                    }

                    @Override
                    public void onFailure(ResponseModel data) {
                        showToast(data.getResultMsg());
                        cancelLoadDialog();
                    }

                    @Override
                    public void onFinish() {

                    }
                });


                break;
            case R.id.btn_complete:

                // The Chinese-character check uses the untrimmed text, while the 6–20 length check
                // uses the trimmed text; for example, "  abc12 " trims to 5 characters and is
                // rejected.
                if (StringUtil.countChineseChars(edt_password.getText().toString()) > 0) {
                    showToast("密码不能包含中文");
                    return;
                }

                if (edt_password.getText().toString().trim().length() > 20 || edt_password.getText().toString().trim().length() < 6) {
                    showToast("密码只能由6-20位字符组成");
                    return;
                }


                // Only the MD5 of the trimmed password is sent, together with the code and phone
                // still held in page 0's fields.
                addSubscription(apiStores.resetPassword(StringUtils.md5(edt_password.getText().toString().trim()), edt_code.getText().toString().trim(), edt_phone.getText().toString().trim()), new ResponseSubscriber<ResponseModel>() {
                    @Override
                    public void onSuccess(ResponseModel data) {

                        showToast("密码修改成功");

                        // Clears the code field before leaving the screen.
                        edt_code.setText("");


                        Intent intent = new Intent(ForgotPasswordActivity.this, LoginActivity.class);
                        intent.putExtra("AUTO_LOGIN", false);

                        // The phone and the plain trimmed password are stored under LOGIN_PHONE
                        // and LOGIN_PASSWORD before LoginActivity starts with AUTO_LOGIN set to
                        // false.
                        PrefsUtil.put(ForgotPasswordActivity.this, "LOGIN_PHONE", edt_phone.getText().toString().trim());
                        PrefsUtil.put(ForgotPasswordActivity.this, "LOGIN_PASSWORD", edt_password.getText().toString().trim());

                        startActivity(intent);

                        // Finishing removes this screen, so pressing back on the login screen does
                        // not return here.
                        finish();
                    }

                    @Override
                    public void onFailure(ResponseModel data) {

                        ToastUtil.showShort(ForgotPasswordActivity.this, data.getResultMsg());

                    }

                    @Override
                    public void onFinish() {

                    }
                });


                break;


            case R.id.iv_clear:

                edt_phone.setText("");


                break;
            case R.id.iv_clear1:

                edt_code.setText("");


                break;

            case R.id.iv_x:


                edt_password.setText("");


                break;
        }
    }

    @Override
    protected void onClickBack() {
        // On the password page, back returns to page 0 with the password cleared and the original
        // title, keeping the phone and code for resubmission; on page 0 it closes the activity.
        if (viewSwitcher.getDisplayedChild() == 1) {

            edt_password.setText("");
            setTitle(R.string.find_password);
            viewSwitcher.setDisplayedChild(0);
        } else {
            finishActivity();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Copying to a local and then nulling the field fails the loop check, and interrupt wakes
        // the thread from its sleep so it exits at once rather than up to a second later.
        Thread thread = countDownThread;
        countDownThread = null;
        if (thread != null) {
            thread.interrupt();
        }
        // Removes any TIME_DOWN messages still queued so handleMessage does not run against a
        // destroyed activity.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onClickLeft() {
        // Same two-page behavior as onClickBack, for the title bar's left control.
        if (viewSwitcher.getDisplayedChild() == 1) {

            edt_password.setText("");
            setTitle(R.string.find_password);
            viewSwitcher.setDisplayedChild(0);
        } else {
            finishActivity();
        }
    }
}
