/*
 * Drives the company screen: it fetches the company record, saves edits, hands the manager role to
 * another person and ends the current user's company relationship. Each action is one request
 * registered through the inherited addSubscription. On success each request calls a single view
 * method. On failure every request except the initial load shows the server message as a toast.
 */
package com.dratatec.renzi.presenter.iml;

import com.dratatec.renzi.ResponseSubscriber;
import com.dratatec.renzi.model.CompanyModel;
import com.dratatec.renzi.model.ResponseModel;
import com.dratatec.renzi.presenter.EnterpriseInformationPresenter;
import com.dratatec.renzi.ui.EnterpriseInformationActivity;
import com.dratatec.renzi.view.EnterpriseInformationView;

public class EnterpriseInformationPresenterImpl extends BasePresenterIml<EnterpriseInformationView> implements EnterpriseInformationPresenter {

    public EnterpriseInformationPresenterImpl() {
    }

    /**
     * Binds the given activity as baseView when the presenter is constructed.
     */
    public EnterpriseInformationPresenterImpl(EnterpriseInformationActivity baseView) {
        this.baseView = baseView;
    }

    @Override
    public void start() {

    }

    @Override
    public void getEnterpriseInformation() {
        addSubscription(apiStores.getCompany(), new ResponseSubscriber<CompanyModel>() {
            @Override
            public void onSuccess(CompanyModel companyModel) {
                // The model is handed to the view without any checks.
                baseView.showEnterprise(companyModel);
            }

            @Override
            public void onFailure(ResponseModel model) {
                // A failed load calls initFail and does not show the server message.
                baseView.initFail();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void updateEnterprise(CompanyModel mCompany) {
        // The edited CompanyModel is sent whole to updateCompany; the response body is ignored and
        // only updateInfoSuccess is called.
        addSubscription(apiStores.updateCompany(mCompany), new ResponseSubscriber<ResponseModel>() {
            @Override
            public void onSuccess(ResponseModel responseModel) {
                baseView.updateInfoSuccess();
            }

            @Override
            public void onFailure(ResponseModel model) {
                baseView.showToast(model.getResultMsg());
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void transferManager(String id) {
        addSubscription(apiStores.transferManager(id), new ResponseSubscriber<ResponseModel>() {
            @Override
            public void onSuccess(ResponseModel responseModel) {
                baseView.transferManagerSuccess();
            }

            @Override
            public void onFailure(ResponseModel model) {
                // This failure path closes the loading dialog before the toast; the success path
                // only calls transferManagerSuccess.
                baseView.cancelLoadDialog();
                baseView.showToast(model.getResultMsg());
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void removeEmployee(String id) {
        addSubscription(apiStores.relieveCompanyRelationship(), new ResponseSubscriber<ResponseModel>() {
            @Override
            public void onSuccess(ResponseModel responseModel) {
                baseView.relieveRelationshipSuccess();
            }

            @Override
            public void onFailure(ResponseModel model) {
                baseView.showToast(model.getResultMsg());
            }

            @Override
            public void onFinish() {

            }
        });
    }
}
