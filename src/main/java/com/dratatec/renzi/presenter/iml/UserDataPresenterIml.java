/*
 * Fetches one employee's information by id and hands the result model directly to UserDataView
 * through showInfor. If the request fails, it calls initFail and passes on no message from the
 * failed response.
 */
package com.dratatec.renzi.presenter.iml;

import com.dratatec.renzi.ResponseSubscriber;
import com.dratatec.renzi.model.EmployeeInforModel;
import com.dratatec.renzi.model.ResponseModel;
import com.dratatec.renzi.presenter.UserDataPresenter;
import com.dratatec.renzi.view.UserDataView;

public class UserDataPresenterIml extends BasePresenterIml<UserDataView> implements UserDataPresenter{
    @Override
    public void start() {

    }

    @Override
    public void getData(String employeeId) {
        // employeeId is sent unchanged as the only request argument.
        addSubscription(apiStores.getEmployeeInformation(employeeId), new ResponseSubscriber<EmployeeInforModel>() {
            @Override
            public void onSuccess(EmployeeInforModel response) {
                baseView.showInfor(response);
            }

            @Override
            public void onFailure(ResponseModel response) {
                baseView.initFail();
            }

            @Override
            public void onFinish() {

            }
        });
    }
}
