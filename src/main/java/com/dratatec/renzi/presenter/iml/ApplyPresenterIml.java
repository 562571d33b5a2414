/*
 * Feeds the main apply page with several independent requests: unread counts for two message
 * categories, attendance information, the pending-approval count and the app configuration list.
 * Every request method creates a new ApiService from RetrofitClient, replacing the one built in
 * the constructor. It then registers its request with addSubscription, so the callback runs on the
 * main thread and is dropped on detach. Every onFailure body is empty, so the view keeps whatever
 * it showed before. start and getAllSystem do nothing.
 */
package com.dratatec.renzi.presenter.iml;

import com.dratatec.renzi.ApiService;
import com.dratatec.renzi.ResponseSubscriber;
import com.dratatec.renzi.RetrofitClient;
import com.dratatec.renzi.model.ApplayConfigInfo;
import com.dratatec.renzi.model.AttendanceInformation;
import com.dratatec.renzi.model.IndexApproveData;
import com.dratatec.renzi.model.MessageCountModel;
import com.dratatec.renzi.model.PageRootInfo;
import com.dratatec.renzi.model.ResponseModel;
import com.dratatec.renzi.presenter.ApplyPresenter;
import com.dratatec.renzi.view.ApplyPageView;

import java.util.List;

public class ApplyPresenterIml extends BasePresenterIml<ApplyPageView> implements ApplyPresenter {


    public ApplyPresenterIml(){
        apiStores =  RetrofitClient.getRetrofit().create(ApiService.class);
    }

    @Override
    public void start() {

    }

    @Override
    public void getAllSystem() {

    }

    @Override
    public void getApplyMsgCount() {
        // The counts come from the app's one server (server_address), as every other call here.
        apiStores = RetrofitClient.getRetrofit().create(ApiService.class);
        // The second argument selects the category: 0 here feeds showApplyMsg, while
        // getSystemMsgCount sends 1 and feeds showSystemMsg.
        addSubscription(apiStores.getNotReadMessageCount(null,0), new ResponseSubscriber<MessageCountModel>() {
            @Override
            public void onSuccess(MessageCountModel model) {
                baseView.showApplyMsg(model.getCount());
            }

            @Override
            public void onFailure(ResponseModel model) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void getSystemMsgCount() {
        apiStores = RetrofitClient.getRetrofit().create(ApiService.class);
        addSubscription(apiStores.getNotReadMessageCount(null,1), new ResponseSubscriber<MessageCountModel>() {
            @Override
            public void onSuccess(MessageCountModel model) {
                baseView.showSystemMsg(model.getCount());
            }

            @Override
            public void onFailure(ResponseModel model) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void getAttendanceData() {
        apiStores = RetrofitClient.getRetrofit().create(ApiService.class);
        addSubscription(apiStores.getAttendanceApplications(), new ResponseSubscriber<AttendanceInformation>() {
            @Override
            public void onSuccess(AttendanceInformation attendanceInformation) {
                // A null body is skipped, so the view is never handed null.
                if(null != attendanceInformation){
                    baseView.showAttendance(attendanceInformation);
                }
            }

            @Override
            public void onFailure(ResponseModel model) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void getApprovalMain() {
        apiStores = RetrofitClient.getRetrofit().create(ApiService.class);
        addSubscription(apiStores.getApprovalMain(), new ResponseSubscriber<IndexApproveData>() {
            @Override
            public void onSuccess(IndexApproveData indexApproveData) {
                if(null != indexApproveData){
                    // Only the pending-approval count is taken from the response.
                    baseView.showPendingApproval(indexApproveData.getPendingApprovalCount());
                }

            }

            @Override
            public void onFailure(ResponseModel model) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void getApplayConfig() {
        apiStores =  RetrofitClient.getRetrofit().create(ApiService.class);
        addSubscription(apiStores.getAppConfiguration(), new ResponseSubscriber<PageRootInfo<List<ApplayConfigInfo>>>() {
            @Override
            public void onSuccess(PageRootInfo<List<ApplayConfigInfo>> infoPageRootInfo) {
                // This is the same filter as in ApplyMangerPresenterImpl: nothing is shown for a
                // null or empty list. Here no load dialog is closed afterwards.
                if(null != infoPageRootInfo && infoPageRootInfo.getDatas() != null && infoPageRootInfo.getDatas().size() > 0){
                    baseView.showApplayData(infoPageRootInfo.getDatas());
                }
            }

            @Override
            public void onFailure(ResponseModel model) {

            }

            @Override
            public void onFinish() {

            }
        });
    }
}
