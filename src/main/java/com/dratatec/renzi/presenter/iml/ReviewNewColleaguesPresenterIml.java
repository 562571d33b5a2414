/*
 * Loads the pending requests to join the company and lets one be deleted, passing each server
 * reply to the bound ReviewNewColleaguesView. Both calls go through addSubscription with a
 * ResponseSubscriber, so results come back later in onSuccess or onFailure, not as return values.
 */
package com.dratatec.renzi.presenter.iml;

import com.dratatec.renzi.ResponseSubscriber;
import com.dratatec.renzi.data.ContactBean;
import com.dratatec.renzi.model.ApplyUserModel;
import com.dratatec.renzi.model.PageModel;
import com.dratatec.renzi.model.ResponseModel;
import com.dratatec.renzi.presenter.ReviewNewColleaguesPresenter;
import com.dratatec.renzi.view.ReviewNewColleaguesView;

import java.util.List;

public class ReviewNewColleaguesPresenterIml extends BasePresenterIml<ReviewNewColleaguesView> implements ReviewNewColleaguesPresenter{

    @Override
    public void start() {

    }

    @Override
    public void getData() {
        // The page wrapper is unpacked to its datas list, and only that list reaches the view
        // through showReviewPerson.
        addSubscription(apiStores.getRequestForm(), new ResponseSubscriber<PageModel<ApplyUserModel>>() {
            @Override
            public void onSuccess(PageModel<ApplyUserModel> response) {
                List<ApplyUserModel> datas =response.getDatas();
                baseView.showReviewPerson(datas);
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

    @Override
    public void pass(ContactBean applyJoinCompanyBean) {

    }

    @Override
    public void delete(String modelId) {
        // modelId is passed unchanged to the delete request; a failure here shows the server's
        // result message, while a failed getData only calls initFail with no message.
        addSubscription(apiStores.deleteJoinCompany(modelId), new ResponseSubscriber<ResponseModel>() {
            @Override
            public void onSuccess(ResponseModel response) {
                baseView.deleteSuccess();
            }

            @Override
            public void onFailure(ResponseModel response) {
                baseView.onError(response.getResultMsg());
            }

            @Override
            public void onFinish() {

            }
        });
    }
}
