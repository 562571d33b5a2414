/*
 * Loads the user's three notification switches, btn_dnd, btn_msg_sound and btn_msg_shake, from the
 * server and writes each later toggle back with updateMsgNotify. The switches stay unclickable
 * until the load returns. isInit acts as a further guard in saveData, and a refresh reruns
 * initData, which resets it.
 */
package com.dratatec.renzi.ui;

import com.suke.widget.SwitchButton;
import com.dratatec.renzi.R;
import com.dratatec.renzi.RetrofitClient;
import com.dratatec.renzi.ApiService;
import com.dratatec.renzi.ResponseSubscriber;
import com.dratatec.renzi.LogUtils;
import com.dratatec.renzi.app.AppConfig;
import com.dratatec.renzi.model.MessageNotificationModel;
import com.dratatec.renzi.model.ResponseModel;
import com.dratatec.renzi.model.UpdateMsgNotifyModel;
import com.dratatec.renzi.ui.base.BaseActivity;
import com.dratatec.renzi.util.AndroidUtils;

public class MsgNotifyActivity extends BaseActivity {

    private SwitchButton btn_dnd;
    private SwitchButton btn_msg_sound;
    private SwitchButton btn_msg_shake;
    private ApiService apiStores;
    /**
     * True only after a successful load; saveData does nothing while it is false.
     */
    private boolean isInit;

    @Override
    protected int getContentView() {
        return R.layout.activity_msg_notify;
    }

    @Override
    protected void initView() {
        setTitle(R.string.msg_notify);
        btn_dnd = (SwitchButton) findViewById(R.id.btn_dnd);
        btn_msg_sound = (SwitchButton) findViewById(R.id.btn_msg_sound);
        btn_msg_shake = (SwitchButton) findViewById(R.id.btn_msg_shake);
    }

    @Override
    protected void initData() {
        // Resets the guard and locks the switches, so a reload cannot send updates while the
        // states are being reapplied.
        isInit = false;
        btn_dnd.setClickable(false);
        btn_msg_sound.setClickable(false);
        btn_msg_shake.setClickable(false);
        initLoading();
        apiStores = RetrofitClient.getRetrofit().create(ApiService.class);

        addSubscription(apiStores.getMessageNotification(), new ResponseSubscriber<MessageNotificationModel>() {
            @Override
            public void onSuccess(MessageNotificationModel model) {
                // A null model leaves the switches locked and isInit false.
                if (model != null) {
                    initSuccess();
                    btn_dnd.setChecked(model.isDoNotDisturb());
                    btn_msg_sound.setChecked(model.isBell());
                    btn_msg_shake.setChecked(model.isShock());
                    btn_dnd.setClickable(true);
                    btn_msg_sound.setClickable(true);
                    btn_msg_shake.setClickable(true);
                    isInit = true;
                    // attach the listeners only after the initial states have been applied
                    btn_dnd.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setListener();
                        }
                    }, 100);

                }
            }

            @Override
            public void onFailure(ResponseModel model) {
                // On failure the switches become clickable, but no listeners are attached and
                // isInit stays false, so toggles are not saved until a refresh succeeds.
                initFail();
                showToast(model.getResultMsg());
                btn_dnd.setClickable(true);
                btn_msg_sound.setClickable(true);
                btn_msg_shake.setClickable(true);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void setListener() {

        // Type code sent for each switch: 1 for btn_dnd, 2 for btn_msg_sound, 3 for btn_msg_shake.
        btn_dnd.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                saveData(1, isChecked);
            }
        });
        btn_msg_sound.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                saveData(2, isChecked);
            }
        });
        btn_msg_shake.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                saveData(3, isChecked);
            }
        });
    }

    @Override
    protected void onClickRefresh() {
        super.onClickRefresh();
        // Reruns the whole load, which resets isInit and attaches the listeners again on success.
        initData();
    }

    private void saveData(int type, boolean checked) {
        if (isInit) {
            UpdateMsgNotifyModel updateMsgNotifyModel = new UpdateMsgNotifyModel();
            // Each update is keyed by the current user's id and this device's id.
            // AppConfig.memberInfo must already be set.
            updateMsgNotifyModel.setPersonnelId(AppConfig.memberInfo.getPersonnel().getId());
            // The device id comes from AndroidUtils.getDeviceId with the application context.
            updateMsgNotifyModel.setCellPhoneImei(AndroidUtils.getDeviceId(getApplicationContext()));
            updateMsgNotifyModel.setType(type);
            // Only the changed switch is sent, with its type and new state; the other two are not
            // resent.
            updateMsgNotifyModel.setStatus(checked);
            addSubscription(apiStores.updateMsgNotify(updateMsgNotifyModel), new ResponseSubscriber<ResponseModel>() {
                @Override
                public void onSuccess(ResponseModel model) {
                    // Results are only logged; a failed save does not revert the switch.
                    LogUtils.log("set success:" + model.getResultMsg());
                }

                @Override
                public void onFailure(ResponseModel model) {
                    LogUtils.log("set fail:" + model.getResultMsg());
                }

                @Override
                public void onFinish() {

                }
            });
        }
    }
}
