/*
 * Submits a map of join-company fields from the personal-data activity and tells that activity
 * whether the join worked. On failure it closes the loading dialog and shows the server message.
 */
package com.dratatec.renzi.presenter.iml;

import com.dratatec.renzi.ResponseSubscriber;
import com.dratatec.renzi.model.ResponseModel;
import com.dratatec.renzi.presenter.PerfectPersonalDataPresenter;
import com.dratatec.renzi.ui.PerfectPersonalDataActivity;

import java.util.Map;

public class PerfectPersonalDataPresenterImpl extends BasePresenterIml<PerfectPersonalDataActivity> implements PerfectPersonalDataPresenter {

    @Override
    public void start() {

    }

    @Override
    public void joinCompany(Map<String, Object> map) {
        // The map is passed through unchanged, so its keys must already be the ones
        // apiStores.joinCompany sends.
        addSubscription(apiStores.joinCompany(map), new ResponseSubscriber<ResponseModel>() {
            @Override
            public void onSuccess(ResponseModel model) {
                baseView.joinSuccess();
            }

            @Override
            public void onFailure(ResponseModel model) {
                // The dialog is closed here on failure; the success path does not close it in this
                // class.
                baseView.cancelLoadDialog();

                baseView.showToast(model.getResultMsg());
            }

            @Override
            public void onFinish() {

            }
        });
    }
}
