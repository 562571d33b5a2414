/*
 * Settings screen that shows the account name and cache size, opens the settings sub-screens,
 * clears cached data and logs out. Clearing runs on a worker thread that deletes the cache, waits,
 * measures again and reports to a main-thread Handler with message 1001 or 1002. The handler
 * closes the loading dialog and refreshes the size label. Logging out calls the logout endpoint,
 * removes the stored password and tokens, and opens LoginActivity. On server success,
 * AppManager.finishAllActivity runs before LoginActivity opens.
 */
package com.dratatec.renzi.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratatec.renzi.R;
import com.dratatec.renzi.ApiService;
import com.dratatec.renzi.ResponseSubscriber;
import com.dratatec.renzi.RetrofitClient;
import com.dratatec.renzi.LogUtils;
import com.dratatec.renzi.PrefsUtil;
import com.dratatec.renzi.app.AppConfig;
import com.dratatec.renzi.model.ResponseModel;
import com.dratatec.renzi.ui.base.BaseActivity;
import com.dratatec.renzi.ui.dialog.RemindDialog;
import com.dratatec.renzi.util.AppManager;
import com.dratatec.renzi.util.CacheDataManager;

public class SetActivity extends BaseActivity {
    private RelativeLayout lay_reset_password, lay_replace_phone, lay_msg_notify, lay_clear_cache, lay_version_update, lay_about;
    private Button btn_login_out;
    private TextView tv_phone, tv_new_version;
    /**
     * Shows the text from CacheDataManager.getTotalCacheSize, or 0KB if measuring throws; it is
     * set on start and again after each clear.
     */
    TextView tv_cach_size;
    private ApiService apiStores;

    @Override
    protected int getContentView() {
        return R.layout.activity_set;
    }

    @Override
    protected void initView() {
        setTitle(R.string.set);
        lay_reset_password = (RelativeLayout) findViewById(R.id.lay_reset_password);
        lay_replace_phone = (RelativeLayout) findViewById(R.id.lay_replace_phone);
        lay_msg_notify = (RelativeLayout) findViewById(R.id.lay_msg_notify);
        lay_clear_cache = (RelativeLayout) findViewById(R.id.lay_clear_cache);
        lay_version_update = (RelativeLayout) findViewById(R.id.lay_version_update);
        lay_about = (RelativeLayout) findViewById(R.id.lay_about);
        btn_login_out = (Button) findViewById(R.id.btn_login_out);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_new_version = (TextView) findViewById(R.id.tv_new_version);
        tv_cach_size = (TextView) findViewById(R.id.tv_cach_size);
        // AppConfig.memberInfo must be set before this screen opens, because its user name is read
        // here for the phone label.
        tv_phone.setText(AppConfig.memberInfo.getUserName());
        lay_reset_password.setOnClickListener(this);
        lay_replace_phone.setOnClickListener(this);
        lay_msg_notify.setOnClickListener(this);
        lay_clear_cache.setOnClickListener(this);
        lay_version_update.setOnClickListener(this);
        lay_about.setOnClickListener(this);
        btn_login_out.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The version label stays hidden unless AppConfig.userName holds non-empty text, which it
        // then shows.
        if (AppConfig.userName != null && !AppConfig.userName.equals("")) {
            tv_new_version.setVisibility(View.VISIBLE);
            tv_new_version.setText(AppConfig.userName);
        }
        setCacheSize();
    }

    private void setCacheSize() {
        try {
            String cacheSize = CacheDataManager.getTotalCacheSize(this);
            tv_cach_size.setText(cacheSize);
        } catch (Exception e) {
            e.printStackTrace();
            // A failed measurement shows 0KB rather than leaving the previous text in place.
            tv_cach_size.setText("0KB");
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_login_out:
                loginout();
                break;
            case R.id.lay_about:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.lay_clear_cache:

                // Clearing starts only after the user confirms; cancel does nothing.
                showRemindDialog("确认清除应用缓存数据吗?", true, new RemindDialog.OnBtnClickListener() {
                    @Override
                    public void btnSure() {
                        clearAppCache();
                    }

                    @Override
                    public void btnCancel() {

                    }
                });
                break;
            case R.id.lay_msg_notify:
                startActivity(new Intent(this, MsgNotifyActivity.class));
                break;
            case R.id.lay_replace_phone:
                startActivity(new Intent(this, ResetPhoneActivity.class));
                break;
            case R.id.lay_reset_password:
                startActivity(new Intent(this, ResetPasswordActivity.class));
                break;
            case R.id.lay_version_update:
                startActivity(new Intent(this, VersionUpdateActivity.class));
                break;
        }
    }

    /**
     * 清除应用缓存
     */
    private void clearAppCache() {
        // The size logged here is measured before clearing. The loading dialog closes when the
        // handler receives 1001 or 1002.
        showLoadDialog("清理中");
        try {
            LogUtils.debug("清除缓存大小：" + CacheDataManager.getTotalCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Deletion and the two-second wait run on a new thread, not the main thread; each
        // confirmation starts another such thread.
        new Thread(new ClearCache()).start();
    }

    /**
     * Created while the activity is being built on the main thread, so handleMessage runs there
     * and may update views. Both codes close the dialog and measure again, but only 1001 shows the
     * success toast.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1001) {
                cancelLoadDialog();
                showToast("清除缓存成功！");
                setCacheSize();
            } else if (msg.what == 1002) {
                cancelLoadDialog();
                setCacheSize();
            }
        }
    };

    /**
     * Runs on the worker thread and touches no views; it reports only by sending message codes to
     * handler.
     */
    class ClearCache implements Runnable {
        @Override
        public void run() {
            try {
                CacheDataManager.clearAllCache(SetActivity.this);
                // The 2000 ms pause comes before the size is measured again, so the loading dialog
                // stays up for at least two seconds.
                Thread.sleep(2000);
                String cacheSize = CacheDataManager.getTotalCacheSize(SetActivity.this);
                // Success is judged from the size text, for example "0KB". Any other size, or a
                // failure, sends 1002.
                if (cacheSize.startsWith("0")) {
                    handler.sendEmptyMessage(1001);
                } else {
                    handler.sendEmptyMessage(1002);
                }
            } catch (Exception e) {
                e.printStackTrace();
                handler.sendEmptyMessage(1002);
            }
        }
    }

    private void loginout() {
        apiStores = RetrofitClient.getRetrofit().create(ApiService.class);
        // The stored password and both tokens are removed whether the server reports success or
        // the call fails, and LoginActivity is opened in both cases.
        addSubscription(apiStores.logout(), new ResponseSubscriber<ResponseModel>() {
            @Override
            public void onSuccess(ResponseModel responseModel) {
                if (responseModel != null) {
                    // A null response or a false result status leaves the credentials and the
                    // screen as they are.
                    if (responseModel.getResultStatus()) {

                        PrefsUtil.remove(SetActivity.this, "LOGIN_PASSWORD");
                        PrefsUtil.remove(SetActivity.this, "ACCESS_TOKEN");
                        PrefsUtil.remove(SetActivity.this, "REFRESH_TOKEN");
                        // Only the success path calls AppManager.finishAllActivity before opening
                        // LoginActivity; the failure path just opens LoginActivity.
                        AppManager.getAppManager().finishAllActivity();
                        SetActivity.this.startActivity(new Intent(SetActivity.this, LoginActivity.class));
                    }
                }
            }

            @Override
            public void onFailure(ResponseModel rm) {
                PrefsUtil.remove(SetActivity.this, "LOGIN_PASSWORD");
                PrefsUtil.remove(SetActivity.this, "ACCESS_TOKEN");
                PrefsUtil.remove(SetActivity.this, "REFRESH_TOKEN");
                SetActivity.this.startActivity(new Intent(SetActivity.this, LoginActivity.class));
            }

            @Override
            public void onFinish() {
            }
        });
    }

}
