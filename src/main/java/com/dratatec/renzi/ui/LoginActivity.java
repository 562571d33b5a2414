/*
 * Signs a user in with a mobile number and password, either typed in or read from values saved in
 * preferences for automatic sign-in. Text watchers keep the login button gray and unclickable
 * until both fields hold text, and they show the clear icon while the phone field is filled. login
 * validates the number, saves the credentials and asks the presenter to sign in; the presenter
 * replies through loginSuccess or loginFailed. On success the session is cached, the device is
 * registered for push messages, and the user is routed to one of three screens by account status.
 */
package com.dratatec.renzi.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.dratatec.renzi.AppHelper;
import com.dratatec.renzi.ApiService;
import com.dratatec.renzi.LogUtils;
import com.dratatec.renzi.PrefsUtil;
import com.dratatec.renzi.R;
import com.dratatec.renzi.ResponseSubscriber;
import com.dratatec.renzi.RetrofitClient;
import com.dratatec.renzi.StringUtil;
import com.dratatec.renzi.ToastUtil;
import com.dratatec.renzi.app.AppConfig;
import com.dratatec.renzi.data.MessageEvent;
import com.dratatec.renzi.model.CreatePushModel;
import com.dratatec.renzi.model.ResponseModel;
import com.dratatec.renzi.presenter.LoginPresenter;
import com.dratatec.renzi.presenter.iml.LoginPresenterIml;
import com.dratatec.renzi.ui.base.BasePresenterActivity;
import com.dratatec.renzi.util.AndroidUtils;
import com.dratatec.renzi.view.LoginView;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends BasePresenterActivity<LoginPresenter> implements View.OnClickListener, LoginView {

    private EditText edt_phone, edt_password;
    private Button btn_logon;
    private ScrollView scrollView;
    private TextView tv_registered, tv_forgot_password;
    private ImageView iv_x, iv_see, iv_head;
    /**
     * Whether the password is currently shown as plain text; the eye icon toggles it and is the
     * only place that reads it.
     */
    private boolean canSeePassword;
    private static Boolean isExit = false;

    //Notifity的id
    private static final int NOTIFICATION_ID_1 = 1;
    /**
     * Used by showNotify; largeBitmap is decoded once in initView and reused there as the
     * notification's large icon.
     */
    private Notification myNotification;
    private NotificationManager myManager;
    private Bitmap largeBitmap;

    @Override
    protected int getContentView() {
        setTheme(R.style.IMTheme_Transparent);
        // FLAG_SECURE keeps this window out of screenshots and non-secure displays while the login
        // screen is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        iv_head = (ImageView) findViewById(R.id.iv_head);
        edt_phone = (EditText) findViewById(R.id.edt_phone);
        edt_password = (EditText) findViewById(R.id.edt_password);
        btn_logon = (Button) findViewById(R.id.btn_logon);
        tv_registered = (TextView) findViewById(R.id.tv_registered);
        tv_forgot_password = (TextView) findViewById(R.id.tv_forgot_password);
        iv_x = (ImageView) findViewById(R.id.iv_x);
        iv_see = (ImageView) findViewById(R.id.iv_see);

        iv_x.setOnClickListener(this);
        iv_see.setOnClickListener(this);
        tv_registered.setOnClickListener(this);
        tv_forgot_password.setOnClickListener(this);
        btn_logon.setOnClickListener(this);

        // Because of the &&, the button is disabled here only when both fields start empty;
        // initData later applies the stricter rule that disables it when either saved value is
        // empty.
        if (TextUtils.isEmpty(edt_phone.getText().toString()) && TextUtils.isEmpty(edt_password.getText().toString())) {
            btn_logon.setClickable(false);
        }
        // Enables the button only when the password is non-empty after trimming and this field has
        // any length. For example, a phone of a single space plus password "x" still turns the
        // button blue, and login then rejects the phone as empty.
        edt_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (edt_password.getText().toString().trim().equals("")) {
                    btn_logon.setClickable(false);
                    btn_logon.setBackground(getResources().getDrawable(R.drawable.bg_gray_rect));
                } else {
                    if (s != null && s.length() > 0) {
                        iv_x.setVisibility(View.VISIBLE);
                        btn_logon.setClickable(true);
                        btn_logon.setBackground(getResources().getDrawable(R.drawable.bg_blue_rect));
                    } else {
                        iv_x.setVisibility(View.GONE);
                        btn_logon.setClickable(false);
                        btn_logon.setBackground(getResources().getDrawable(R.drawable.bg_gray_rect));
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
                // Mirror of the phone watcher, with the phone trimmed and the password length
                // checked raw. Both inner branches show the clear icon, so hiding it is left to
                // the phone watchers.
                if (edt_phone.getText().toString().trim().equals("")) {
                    btn_logon.setClickable(false);
                    btn_logon.setBackground(getResources().getDrawable(R.drawable.bg_gray_rect));
                } else {
                    if (s != null && s.length() > 0) {
                        iv_x.setVisibility(View.VISIBLE);
                        btn_logon.setClickable(true);
                        btn_logon.setBackground(getResources().getDrawable(R.drawable.bg_blue_rect));
                    } else {
                        iv_x.setVisibility(View.VISIBLE);
                        btn_logon.setClickable(false);
                        btn_logon.setBackground(getResources().getDrawable(R.drawable.bg_gray_rect));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        largeBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        // Each touch schedules a scroll to the bottom of the form and a refocus of this field 500
        // ms later; returning false leaves the touch for the EditText to handle as usual.
        edt_password.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                edt_password.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                        edt_password.setFocusable(true);
                        edt_password.requestFocus();
                    }
                }, 500);
                return false;
            }
        });

        edt_phone.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                edt_phone.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                        edt_phone.setFocusable(true);
                        edt_phone.requestFocus();
                    }
                }, 500);
                return false;
            }
        });

        // Second watcher on the phone field. It is added after the first one and so runs after it
        // on each change, which means its choice of clear-icon visibility is the one that stays.
        edt_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s != null && s.length() > 0) {
                    iv_x.setVisibility(View.VISIBLE);
                } else {
                    iv_x.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The AUTO_LOGIN extra (false when absent) starts sign-in at once with the saved
        // credentials, after initData has refilled the fields from the same preferences.
        boolean auto_login = getIntent().getBooleanExtra("AUTO_LOGIN", false);
        initData();
        if (auto_login)
            login(auto_login);
    }

    @Override
    public void onWindowFocusChanged(boolean isFocus) {
        super.onWindowFocusChanged(isFocus);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When this activity is reused for a new intent, the same refill and optional auto sign-in
        // run with the new intent's extras.
        boolean auto_login = intent.getBooleanExtra("AUTO_LOGIN", false);
        initData();
        if (auto_login)
            login(auto_login);
    }

    @Override
    protected void initData() {
        String login_phone = (String) PrefsUtil.get(this, "LOGIN_PHONE", "");
        String login_password = (String) PrefsUtil.get(this, "LOGIN_PASSWORD", "");
        // setText fires the watchers above, so the button state is recomputed from the restored
        // values before the check below.
        edt_phone.setText(login_phone);
        edt_password.setText(login_password);

        // If either saved value is empty, the button is forced gray, overriding whatever the
        // watchers set.
        if (login_phone.equals("") || login_password.equals("")) {
            btn_logon.setClickable(false);
            btn_logon.setBackground(getResources().getDrawable(R.drawable.bg_gray_rect));
        }

        if (TextUtils.isEmpty(edt_phone.getText().toString())) {
            iv_x.setVisibility(View.GONE);
        } else {
            iv_x.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected LoginPresenter getBasePresenter() {
        return new LoginPresenterIml();
    }

    @Override
    protected void onClickBack() {
        // Posts a MessageEvent with code 1 on the default EventBus, calls AppHelper.exitApp,
        // finishes, and then ends the whole process, so nothing after these calls runs.
        MessageEvent event = new MessageEvent(1);
        EventBus.getDefault().post(event);
        AppHelper.exitApp(LoginActivity.this);
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_logon:
                login(false);
                break;
            case R.id.tv_registered:
                startActivity(new Intent(this, RegisteredActivity.class));
                break;
            case R.id.tv_forgot_password:
                startActivity(new Intent(this, ForgotPasswordActivity.class));
                break;
            case R.id.iv_x:
                edt_phone.setText("");
                break;
            case R.id.iv_see:
                if (!canSeePassword) {
                    canSeePassword = true;
                    iv_see.setImageResource(R.drawable.icon_login_see_active);
                    edt_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);// 显示密码
                } else {
                    canSeePassword = false;
                    iv_see.setImageResource(R.drawable.icon_login_see);
                    edt_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);// 隐藏密码
                }
                // Changing the input type can move the cursor, so it is put back at the end of the
                // text. The cast holds because an EditText's text is Editable, which extends
                // Spannable.
                CharSequence text = edt_password.getText();
                if (text != null) {
                    Selection.setSelection((Spannable) text, text.length());
                }
                break;
        }


    }

    private void login(boolean auto_login) {
        String phone, password;
        // Auto sign-in reads the saved values directly and ignores the fields; manual sign-in
        // trims both fields.
        if (auto_login) {
            phone = (String) PrefsUtil.get(LoginActivity.this, "LOGIN_PHONE", "");
            password = (String) PrefsUtil.get(LoginActivity.this, "LOGIN_PASSWORD", "");
        } else {
            phone = edt_phone.getText().toString().trim();
            password = edt_password.getText().toString().trim();
        }

        // Only the phone is validated: an empty value gives one toast, a number rejected by
        // StringUtil.isChinaMobile gives another, and the password is sent as is, even when empty.
        if (StringUtil.isEmpty(phone)) {
            ToastUtil.showShort(this, getString(R.string.input_is_null));
        } else if (!StringUtil.isChinaMobile(phone)) {
            ToastUtil.showShort(this, getString(R.string.please_input_correct_phone));
        } else {
            // Auto sign-in runs without the loading dialog, although loginSuccess and loginFailed
            // still call cancelLoadDialog.
            if (!auto_login)
                showLoadDialog("正在登录");
            // The credentials are saved before the result is known, so the next auto sign-in
            // reuses them even if this attempt fails.
            PrefsUtil.put(this, "LOGIN_PHONE", phone);
            PrefsUtil.put(this, "LOGIN_PASSWORD", password);
            AppHelper.prepareLogin("");
            presenter.Login(phone, password);
        }
    }

    /**
     * Posts a high-priority notification whose tap opens MainActivity. FLAG_CANCEL_CURRENT with
     * request code 100 replaces any earlier pending intent of this kind, and the fixed
     * NOTIFICATION_ID_1 makes repeat calls update a single notification rather than add new ones.
     */
    private void showNotify() {
        myManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        Intent mainIntent = new Intent(this, MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 100, mainIntent,
                PendingIntent.FLAG_CANCEL_CURRENT);

        Notification.Builder notificationBuilder = new Notification.Builder(this);
        notificationBuilder.setContentTitle("曲别针")
                .setContentText("内容").setSubText("补充内容")
                .setTicker("您收到新的消息")//通知首次出现在通知栏，带上升动画效果的
                .setSmallIcon(R.mipmap.ic_launcher)//设置通知小ICON
                .setLargeIcon(largeBitmap)
                .setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND)
                .setAutoCancel(true)//设置这个标志当用户单击面板就可以让通知将自动取消
                .setWhen(System.currentTimeMillis())//通知产生的时间，会在通知信息里显示
                .setPriority(Notification.PRIORITY_HIGH)//设置该通知优先级
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setContentIntent(pendingIntent);

        myNotification = notificationBuilder.build();
        myManager.notify(NOTIFICATION_ID_1, myNotification);
    }

    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
    }

    private boolean checkImage(String url) {

        return false;
    }

    @Override
    public void loginSuccess() {
        //设置缓存用户信息
        PrefsUtil.putObject(this, "USER_INFO", AppConfig.memberInfo);
        String deviceId = AndroidUtils.getDeviceId(getApplicationContext());
        String deviceName = AndroidUtils.getDeviceName();
        String deviceVersion = AndroidUtils.getBuildVersion();
        // The push account is the current time in milliseconds followed by the user name; for
        // example, 1234 and "u1" give "1234u1". Each sign-in therefore produces a new account
        // string.
        String account = System.currentTimeMillis() + AppConfig.memberInfo.getUserName();
        String appVersion = AndroidUtils.getVersionName(getApplicationContext());
        String ip = AndroidUtils.getPsdnIp();
        CreatePushModel model = new CreatePushModel();
        model.setDevice(deviceId);
        model.setDeviceName(deviceName);
        model.setDeviceVersion(deviceVersion);
        model.setAccount(account);
        model.setPlatform(1);
        model.setAppVersion(appVersion);
        model.setIp(ip);

        // Binding is skipped when no push service is available, and its outcome is only logged.
        if (PushServiceFactory.getCloudPushService() != null) {
            PushServiceFactory.getCloudPushService().bindAccount(account, new CommonCallback() {
                @Override
                public void onSuccess(String response) {
                    LogUtils.log(response);
                }

                @Override
                public void onFailed(String errorCode, String errorMessage) {
                    LogUtils.log(errorCode + errorMessage);
                }
            });
        }
        // Sends the same device record to the createPush endpoint through addSubscription. Both
        // success and failure are only logged, and the navigation below does not wait for the
        // reply.
        addSubscription(RetrofitClient.getRetrofit().create(ApiService.class).createPush(model), new ResponseSubscriber<ResponseModel>() {
            @Override
            public void onSuccess(ResponseModel model) {
                LogUtils.log(model.toString());
            }

            @Override
            public void onFailure(ResponseModel model) {
                LogUtils.log(model.getResultMsg());
            }

            @Override
            public void onFinish() {

            }
        });

        cancelLoadDialog();
        // The session key is saved under REFRESH_TOKEN next to the access token, so both survive a
        // restart.
        PrefsUtil.put(this, "ACCESS_TOKEN", AppConfig.accessToken);
        PrefsUtil.put(this, "REFRESH_TOKEN", AppConfig.sessionKey);
        // Status 3 opens ChooseOperationActivity, and status 4 together with AppConfig.state 1
        // opens PerfectPersonalDataCreateActivity. Any other case opens MainTabActivity with the
        // status as an extra. Only that last branch finishes this screen; the first two leave
        // login on the back stack.
        if (AppConfig.memberInfo.getUserStatus() == 3) {
            Intent intent = new Intent(this, ChooseOperationActivity.class);
            startActivity(intent);
        } else if (AppConfig.memberInfo.getUserStatus() == 4 && AppConfig.state == 1) {
            Intent intent = new Intent(this, PerfectPersonalDataCreateActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, MainTabActivity.class);
            intent.putExtra("userStatus", AppConfig.memberInfo.getUserStatus());
            startActivity(intent);
            finishActivity();
        }
    }

    @Override
    public void loginFailed(ResponseModel model) {
        cancelLoadDialog();
        // Error number 400 is shown as a wrong phone or password; any other failure shows the
        // server's own message.
        if (model.getErrorNumber() == 400) {
            showToast("手机号或密码错误，请重新输入");
        } else {
            showToast(model.getResultMsg());
        }
    }

    @Override
    public void getUserInfoFail(String resultMsg) {

    }

}
