/*
 * Reads and updates a list of ApplayConfigInfo configuration entries for the apply-manager view.
 * getApplayConfig fetches the list, shows it only when it is non-empty, and closes the load dialog
 * in onFinish. upAppLayState sends one entry's id and state back and reports the outcome as a
 * short message. Each method builds a fresh ApiService from RetrofitClient before its request,
 * replacing the one set in the constructor.
 */
package com.dratatec.renzi.presenter.iml;

import com.dratatec.renzi.ApiService;
import com.dratatec.renzi.ResponseSubscriber;
import com.dratatec.renzi.RetrofitClient;
import com.dratatec.renzi.model.ApplayConfigInfo;
import com.dratatec.renzi.model.PageRootInfo;
import com.dratatec.renzi.model.ResponseModel;
import com.dratatec.renzi.model.req.UpApplyParameter;
import com.dratatec.renzi.presenter.ApplyMangerPresenter;
import com.dratatec.renzi.view.ApplyMangerView;

import java.util.List;

public class ApplyMangerPresenterImpl extends BasePresenterIml<ApplyMangerView> implements ApplyMangerPresenter {

    public ApplyMangerPresenterImpl(){
        apiStores = RetrofitClient.getRetrofit().create(ApiService.class);
    }

    @Override
    public void getApplayConfig() {
        apiStores =  RetrofitClient.getRetrofit().create(ApiService.class);
        addSubscription(apiStores.getAppConfiguration(), new ResponseSubscriber<PageRootInfo<List<ApplayConfigInfo>>>() {
            @Override
            public void onSuccess(PageRootInfo<List<ApplayConfigInfo>> infoPageRootInfo) {
                // A null wrapper, a null list or an empty list shows nothing, so the view keeps
                // its previous data. A failed request also shows nothing.
                if(null != infoPageRootInfo && infoPageRootInfo.getDatas() != null && infoPageRootInfo.getDatas().size() > 0){
                    baseView.showApplayData(infoPageRootInfo.getDatas());
                }
            }

            @Override
            public void onFailure(ResponseModel model) {

            }

            @Override
            public void onFinish() {
                baseView.cancelLoadDialog();
            }
        });
    }

    @Override
    public void upAppLayState(ApplayConfigInfo info) {
        apiStores =  RetrofitClient.getRetrofit().create(ApiService.class);
        // Only the id and state are copied from the entry into the request.
        UpApplyParameter parameter = new UpApplyParameter();
        parameter.setId(info.getId());
        parameter.setState(info.getState());
        addSubscription(apiStores.postConfiguration(parameter), new ResponseSubscriber<ResponseModel>() {
            @Override
            public void onSuccess(ResponseModel responseModel) {
                // A response that arrives but carries a false status gets the same failure text as
                // a failed request.
                if(responseModel.getResultStatus()){
                    baseView.showMsg("设置成功");
                }else{
                    baseView.showMsg("设置失败");
                }
            }

            @Override
            public void onFailure(ResponseModel model) {
                baseView.showMsg("设置失败");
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
