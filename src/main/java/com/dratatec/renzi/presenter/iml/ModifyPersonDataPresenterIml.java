/*
 * Sends two employee-management requests for the edit-person screen: ending an employee's
 * relationship by id, and saving a ManagerEmployeeModel that the caller has filled in. Each
 * request reports success, or passes the server message to its own failure method on
 * ModifyPersonView. Neither reads data from a successful response.
 */
package com.dratatec.renzi.presenter.iml;

import com.dratatec.renzi.ResponseSubscriber;
import com.dratatec.renzi.model.ManagerEmployeeModel;
import com.dratatec.renzi.model.ResponseModel;
import com.dratatec.renzi.presenter.ModifyPersonDataPresenter;
import com.dratatec.renzi.view.ModifyPersonView;

public class ModifyPersonDataPresenterIml extends BasePresenterIml<ModifyPersonView> implements ModifyPersonDataPresenter{

    @Override
    public void start() {

    }

    @Override
    public void removeEmployee(String employeeId) {

        // The request carries only the employee id.
        addSubscription(apiStores.manageRelieveRelationship(employeeId), new ResponseSubscriber<ResponseModel>() {
            @Override
            public void onSuccess(ResponseModel data) {
                baseView.removeSuccess();
            }

            @Override
            public void onFailure(ResponseModel data) {
                baseView.removeFail(data.getResultMsg());
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void saveModifyUserData(ManagerEmployeeModel model) {

        // The caller's model is sent exactly as given; no field is filled in or checked here.
        addSubscription(apiStores.manageEmployeeInformation(model), new ResponseSubscriber<ResponseModel>() {
            @Override
            public void onSuccess(ResponseModel data) {
                baseView.modifySuccess();
            }

            @Override
            public void onFailure(ResponseModel data) {
                baseView.modifyFail(data.getResultMsg());
            }

            @Override
            public void onFinish() {

            }
        });
    }
}
