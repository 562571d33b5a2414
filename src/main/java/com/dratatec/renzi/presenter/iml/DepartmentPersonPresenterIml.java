/*
 * Loads the staff list of one department and passes it to the view, or switches the view to its
 * empty state.
 */
package com.dratatec.renzi.presenter.iml;

import com.dratatec.renzi.ResponseSubscriber;
import com.dratatec.renzi.model.DepartmentPersonModel;
import com.dratatec.renzi.model.ResponseModel;
import com.dratatec.renzi.presenter.DepartmentPersonPresenter;
import com.dratatec.renzi.view.DepartmentPersonView;

public class DepartmentPersonPresenterIml extends BasePresenterIml<DepartmentPersonView> implements DepartmentPersonPresenter {
    @Override
    public void getDepartmentPerson(String id) {
        // The id is sent unchanged to getDepartmentPersonnel, and the request is registered
        // through the inherited addSubscription.
        addSubscription(apiStores.getDepartmentPersonnel(id), new ResponseSubscriber<DepartmentPersonModel>() {
            @Override
            public void onSuccess(DepartmentPersonModel model) {
                // A null model and an empty list both end in noData, so the view has a single
                // empty state.
                if (model != null && model.getDatas().size() > 0) {
                    baseView.showPersonInfo(model.getDatas());
                } else {
                    baseView.noData();
                }
            }

            @Override
            public void onFailure(ResponseModel responseModel) {
                // On failure the server message is shown, and then noData also runs.
                baseView.showToast(responseModel.getResultMsg());
                baseView.noData();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void start() {

    }

}
