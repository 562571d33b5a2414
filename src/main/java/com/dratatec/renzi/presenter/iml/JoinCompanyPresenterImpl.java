/*
 * Looks up a company by its code for the join screen and shows the result on the activity bound as
 * the view.
 */
package com.dratatec.renzi.presenter.iml;

import com.dratatec.renzi.ResponseSubscriber;
import com.dratatec.renzi.model.CompanyModel;
import com.dratatec.renzi.model.ResponseModel;
import com.dratatec.renzi.presenter.JoinCompanyPresenter;
import com.dratatec.renzi.ui.JoinCompanyActivity;

/**
 * The view type is the concrete JoinCompanyActivity rather than a view interface.
 */
public class JoinCompanyPresenterImpl extends BasePresenterIml<JoinCompanyActivity> implements JoinCompanyPresenter {



    @Override
    public void start() {

    }

    @Override
    public void viewCompany(String companyCode) {
        addSubscription(apiStores.getCompanyByCode(companyCode), new ResponseSubscriber<CompanyModel>() {
            @Override
            public void onSuccess(CompanyModel companyModel) {
               // Both outcomes close the loading dialog first, then either show the company or
               // show the server message as a toast.
               baseView.cancelLoadDialog();
               baseView.showCompanyInfo(companyModel);
            }

            @Override
            public void onFailure(ResponseModel responseModel) {
                baseView.cancelLoadDialog();
                baseView.showToast(responseModel.getResultMsg());
            }

            @Override
            public void onFinish() {

            }
        });
    }

}
