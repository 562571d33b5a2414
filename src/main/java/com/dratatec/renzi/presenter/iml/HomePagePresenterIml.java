/*
 * Supplies the home screen with birthdays, unread message counts, approvals, announcements and
 * call logs, and sends employee-care and read-receipt actions. Every request is registered through
 * the inherited addSubscription. Some loads are chained through onFinish: getFlowData starts
 * getNotice, which starts getCallRecords, so one getFlowData call fetches approvals, then
 * announcements, then call records. getMessage runs two count requests one after the other and
 * reports only when both succeed, using the two count fields as state shared between its
 * callbacks.
 */
package com.dratatec.renzi.presenter.iml;

import com.dratatec.renzi.ApiService;
import com.dratatec.renzi.ResponseSubscriber;
import com.dratatec.renzi.RetrofitClient;
import com.dratatec.renzi.model.AnnouncementModel;
import com.dratatec.renzi.model.ApprovalMoodel;
import com.dratatec.renzi.model.BirthdayMemberInfoModel;
import com.dratatec.renzi.model.CallLogListModel;
import com.dratatec.renzi.model.CreateAnnouncementIsReadEmployeeModel;
import com.dratatec.renzi.model.EmployeeCareModel;
import com.dratatec.renzi.model.MessageCountModel;
import com.dratatec.renzi.model.ResponseModel;
import com.dratatec.renzi.presenter.HomePagePresenter;
import com.dratatec.renzi.view.HomePageView;

import java.util.List;

public class HomePagePresenterIml extends BasePresenterIml<HomePageView> implements HomePagePresenter {
    /**
     * Filled by getMessage: sysCount from the request whose second argument is 1, applyCount from
     * the one with 0. Both keep their last values across calls.
     */
    int sysCount = 0;
    int applyCount = 0;

    public HomePagePresenterIml() {
        // Builds this presenter's own ApiService from RetrofitClient at construction.
        apiStores = RetrofitClient.getRetrofit().create(ApiService.class);
    }

    @Override
    public void start() {

    }

    @Override
    public void getData() {
        addSubscription(apiStores.getBirthdayMembers(""), new ResponseSubscriber<BirthdayMemberInfoModel>() {
            @Override
            public void onSuccess(BirthdayMemberInfoModel birthdayModelInfo) {
                // The data list is passed on unchecked; a failure goes to getBirthdayFail with the
                // server message instead of a toast.
                baseView.showBirthday(birthdayModelInfo.getDatas());
            }

            @Override
            public void onFailure(ResponseModel responseModel) {
                baseView.getBirthdayFail(responseModel.getResultMsg());
            }

            @Override
            public void onFinish() {
            }
        });
    }

    @Override
    public void getMessage() {
        // A separate ApiService is created here and used by both nested requests.
        final ApiService apiStores1 = RetrofitClient.getRetrofit().create(ApiService.class);
        addSubscription(apiStores1.getNotReadMessageCount(null, 1), new ResponseSubscriber<MessageCountModel>() {
            @Override
            public void onSuccess(MessageCountModel model) {
                try {
                    // If getCount throws NumberFormatException, the count keeps its previous value
                    // and the second request is still sent.
                    sysCount = model.getCount();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                // The second request is made only after the first succeeds, so when the first
                // fails an error is reported and showMsgCount is never reached.
                addSubscription(apiStores1.getNotReadMessageCount(null, 0), new ResponseSubscriber<MessageCountModel>() {
                    @Override
                    public void onSuccess(MessageCountModel model) {
                        try {
                            applyCount = model.getCount();
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }

                        // Both counts are reported together; for example, sysCount 3 and
                        // applyCount 5 give showMsgCount(3, 5).
                        baseView.showMsgCount(sysCount, applyCount);
                    }

                    @Override
                    public void onFailure(ResponseModel responseModel) {
                        baseView.showToast(responseModel.getResultMsg());
                        baseView.requestError(responseModel.getResultMsg());
                    }

                    @Override
                    public void onFinish() {

                    }
                });
            }

            @Override
            public void onFailure(ResponseModel responseModel) {
                baseView.showToast(responseModel.getResultMsg());
                baseView.requestError(responseModel.getResultMsg());
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void getProcess() {
        baseView.showProcess("张三");
    }

    @Override
    public void getNotice() {
        addSubscription(apiStores.getMemberAnnouncements(), new ResponseSubscriber<AnnouncementModel>() {
            @Override
            public void onSuccess(AnnouncementModel announcementModel) {
                baseView.showNotice(announcementModel);
            }

            @Override
            public void onFailure(ResponseModel responseModel) {
                baseView.showToast(responseModel.getResultMsg());
                baseView.requestError(responseModel.getResultMsg());
            }

            @Override
            public void onFinish() {
                // Called from onFinish rather than onSuccess, so call records are requested once
                // the announcement request finishes.
                getCallRecords();
            }
        });
    }

    @Override
    public void getCallRecords() {
        addSubscription(apiStores.getMemberCallLogList(), new ResponseSubscriber<CallLogListModel>() {
            @Override
            public void onSuccess(CallLogListModel model) {
                // The list is handed over unchanged; on failure only requestError runs, with no
                // toast.
                List<CallLogListModel.Data> callRecords = model.getDatas();
                baseView.showCallRecords(callRecords);
            }

            @Override
            public void onFailure(ResponseModel responseModel) {
                baseView.requestError(responseModel.getResultMsg());
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void sendEmployeeCare(EmployeeCareModel mEmployeeCare) {
        addSubscription(apiStores.createEmployeeCare(mEmployeeCare), new ResponseSubscriber<ResponseModel>() {
            @Override
            public void onSuccess(ResponseModel responseModel) {
                // The server's message is passed through to the view as the success text.
                baseView.addEmployeeCareSuccess(responseModel.getResultMsg());
            }

            @Override
            public void onFailure(ResponseModel responseModel) {
                baseView.showToast(responseModel.getResultMsg());
                baseView.requestError(responseModel.getResultMsg());
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void clearCallLog() {
        addSubscription(apiStores.deleteEmployeeCallLog(), new ResponseSubscriber<ResponseModel>() {
            @Override
            public void onSuccess(ResponseModel responseModel) {
                baseView.deleteCallLogSuccess();
            }

            @Override
            public void onFailure(ResponseModel responseModel) {
                // Failure closes the loading dialog before the toast; success only calls
                // deleteCallLogSuccess.
                baseView.cancelLoadDialog();
                baseView.showToast(responseModel.getResultMsg());
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void createAnnpuncementRead(CreateAnnouncementIsReadEmployeeModel model) {
        addSubscription(apiStores.createAnnouncementIsReadEmployee(model), new ResponseSubscriber<ResponseModel>() {
            @Override
            public void onSuccess(ResponseModel responseModel) {
                baseView.createReadSuccess();
            }

            @Override
            public void onFailure(ResponseModel responseModel) {
                baseView.showToast(responseModel.getResultMsg());
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void getFlowData() {
        addSubscription(apiStores.getApprovalList(), new ResponseSubscriber<List<ApprovalMoodel>>() {
            @Override
            public void onSuccess(List<ApprovalMoodel> list) {
                // A null or empty approval list, like any failure, leads to no view callback.
                if (list != null && list.size() > 0) {
                    baseView.showFlowList(list);
                }

            }

            @Override
            public void onFailure(ResponseModel responseModel) {

            }

            @Override
            public void onFinish() {
                // Starts the announcement load, which in turn starts the call-record load.
                getNotice();
            }
        });
    }

}
