/*
 * Sends company creation and company lookup requests for CreateCompanyActivity, which is used
 * directly as the view type. The two constructors differ. The no-argument one creates the
 * ApiService at once. The one taking the activity only stores it as baseView and leaves apiStores
 * null until setBaseView creates it.
 */
package com.dratatec.renzi.presenter.iml;

import com.dratatec.renzi.ApiService;
import com.dratatec.renzi.ResponseSubscriber;
import com.dratatec.renzi.RetrofitClient;
import com.dratatec.renzi.model.CompanyModel;
import com.dratatec.renzi.model.ResponseModel;
import com.dratatec.renzi.presenter.CompanyPresenter;
import com.dratatec.renzi.ui.CreateCompanyActivity;

public class CompanyPresenterImpl extends BasePresenterIml<CreateCompanyActivity> implements CompanyPresenter {

    public CompanyPresenterImpl(CreateCompanyActivity view){
        this.baseView = view;
    }

    public CompanyPresenterImpl(){
        apiStores =  RetrofitClient.getRetrofit().create(ApiService.class);
    }

    @Override
    public void createCompany(CompanyModel model) {
        // The whole response is passed to afterAddCompany, and a failure goes to addFail with the
        // server message.
        addSubscription(apiStores.createCompany(model), new ResponseSubscriber<ResponseModel>() {
            @Override
            public void onSuccess(ResponseModel responseModel) {
                baseView.afterAddCompany(responseModel);
            }

            @Override
            public void onFailure(ResponseModel model) {
                baseView.addFail(model.getResultMsg());
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void getCompany() {
        addSubscription(apiStores.getCompany(), new ResponseSubscriber<CompanyModel>() {
            @Override
            public void onSuccess(CompanyModel responseModel) {
            }

            @Override
            public void onFailure(ResponseModel model) {
                // A failed lookup is reported through afterAddCompany, the callback a successful
                // create also uses.
                baseView.afterAddCompany(model);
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
