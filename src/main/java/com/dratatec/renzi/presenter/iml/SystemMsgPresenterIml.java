/*
 * Loads push messages, records which unread ones the user has now seen, and clears read records by
 * function type, with each result sent to SystemMsgView. The constructor sets apiStores to an
 * ApiService built from RetrofitClient.getRetrofit(), and all three requests use that instance.
 * sendReadMsg takes a PushMessageModel of the same type that getMessage delivers to showMessage,
 * so the response from one call can be fed to the other.
 */
package com.dratatec.renzi.presenter.iml;

import com.dratatec.renzi.ApiService;
import com.dratatec.renzi.RetrofitClient;
import com.dratatec.renzi.ResponseSubscriber;
import com.dratatec.renzi.model.AddReadMessageRecordModel;
import com.dratatec.renzi.model.GetPushMessageModel;
import com.dratatec.renzi.model.PushMessageModel;
import com.dratatec.renzi.model.ResponseModel;
import com.dratatec.renzi.presenter.SystemMsgPresenter;
import com.dratatec.renzi.view.SystemMsgView;

import java.util.ArrayList;
import java.util.List;

public class SystemMsgPresenterIml extends BasePresenterIml<SystemMsgView> implements SystemMsgPresenter{
    @Override
    public void start() {

    }


    public SystemMsgPresenterIml(){
        // Retrofit's create builds an implementation of the ApiService interface whose methods
        // issue the HTTP requests.
        apiStores = RetrofitClient.getRetrofit().create(ApiService.class);
    }


    @Override
    public void getMessage(GetPushMessageModel model) {
        addSubscription(apiStores.getPushMessagePageList(model), new ResponseSubscriber<PushMessageModel>() {
            @Override
            public void onSuccess(PushMessageModel response) {
                baseView.showMessage(response);
            }

            @Override
            public void onFailure(ResponseModel response) {
                baseView.initFail();
                baseView.showToast(response.getResultMsg());

            }

            @Override
            public void onFinish() {

            }
        });

    }

    @Override
    public void sendReadMsg(PushMessageModel response) {
        // Only entries whose isRead is false become records, each copying the message id, funType
        // and userId; for example, three messages with the second already read give two records.
        // If every message is already read, the list is empty and the request is still made.
        final List<PushMessageModel.Data> data= response.getDatas();
        List<AddReadMessageRecordModel> list = new ArrayList<AddReadMessageRecordModel>();
        for(int i=0;i<data.size();i++){
            if(!data.get(i).isRead()){
                AddReadMessageRecordModel model = new AddReadMessageRecordModel();
                model.setMessageId(data.get(i).getId());
                model.setFunType(data.get(i).getFunType());
                model.setUserId(data.get(i).getUserId());
                list.add(model);
            }
        }

        // Success needs no view update; only a failure reaches the view, as a toast with the
        // server's message.
        addSubscription(apiStores.addReadMessageRecord(list), new ResponseSubscriber<ResponseModel>() {
            @Override
            public void onSuccess(ResponseModel response) {

            }

            @Override
            public void onFailure(ResponseModel response) {
                baseView.showToast(response.getResultMsg());
            }

            @Override
            public void onFinish() {

            }
        });

    }

    @Override
    public void deleteReadMsg(int functionType) {
        // Success calls deleteMsgSuccess; a failed delete makes no call on the view.
        addSubscription(apiStores.deleteReadMessageRecord(functionType), new ResponseSubscriber<ResponseModel>() {
            @Override
            public void onSuccess(ResponseModel response) {
                baseView.deleteMsgSuccess();
            }

            @Override
            public void onFailure(ResponseModel response) {

            }

            @Override
            public void onFinish() {

            }
        });

    }
}
