/*
 * Saves the attendance location rule. The address text, the allowed error radius and the GPS
 * coordinate string are packed into one SubmitSaveAddressModel and posted. A loading dialog opens
 * before the request, and each of the three callbacks closes it. Success shows a fixed toast and
 * then calls saveSuccess; failure shows a fixed toast instead of the server message.
 */
package com.dratatec.renzi.presenter.iml;

import com.dratatec.renzi.ResponseSubscriber;
import com.dratatec.renzi.model.ResponseModel;
import com.dratatec.renzi.model.SubmitSaveAddressModel;
import com.dratatec.renzi.presenter.NewAttendanceSet;
import com.dratatec.renzi.view.NewAttendancesetView;

/**
 *
 * 新增考勤规则主页面控制实体
 *
 */
public class NewAttendanceSetImp extends BasePresenterIml<NewAttendancesetView> implements NewAttendanceSet {

    @Override
    public void start() {
    }

    /**
     * 保存当前位置信息
     */
    @Override
    public void saveAddressSet(String mAddress, int mDistance, String mSelfLocation) {
        baseView.showLoadDialog("正在保存位置信息");

        SubmitSaveAddressModel submitSaveAddressModel = new SubmitSaveAddressModel();

        submitSaveAddressModel.setAttendancePosition(mAddress);
        // mDistance is stored unchanged as the error radius, with no range check here.
        submitSaveAddressModel.setErrorRadius(mDistance);
        submitSaveAddressModel.setGpsCoordinate(mSelfLocation);

        addSubscription(apiStores.saveAttendanceSetting(
                submitSaveAddressModel),
                new ResponseSubscriber() {
            @Override
            public void onSuccess(Object o) {
                // The toast and the dialog close come first, so saveSuccess runs after the dialog
                // has been dismissed.
                baseView.showToast("位置信息保存成功");
                baseView.cancelLoadDialog();
                baseView.saveSuccess();
            }

            @Override
            public void onFailure(ResponseModel data) {
                baseView.cancelLoadDialog();
                // The failure message is a fixed string; data.getResultMsg() is not shown.
                baseView.showToast("位置信息保存失败请稍后再试");
            }

            @Override
            public void onFinish() {
                baseView.cancelLoadDialog();
            }
        });

    }
}
