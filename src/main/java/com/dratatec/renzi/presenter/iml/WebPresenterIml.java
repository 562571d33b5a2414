/*
 * Supports the attendance web screen: it asks the server whether the given time and position fall
 * within the attendance range, and it submits a sign-in or sign-out. The range check passes the
 * whole response to positionState, so the view decides from it what to do next.
 * submitWorkAttendance sends the outcome to the sign-in or sign-out callbacks according to the
 * attendance type.
 */
package com.dratatec.renzi.presenter.iml;

import com.dratatec.renzi.ResponseSubscriber;
import com.dratatec.renzi.model.AttendanceTimeRangeForResponseModel;
import com.dratatec.renzi.model.AttendanceTimeRangeModel;
import com.dratatec.renzi.model.ResponseModel;
import com.dratatec.renzi.model.SubmitWorkAttendanceModel;
import com.dratatec.renzi.presenter.WebPresenter;
import com.dratatec.renzi.view.WebActivityView;

public class WebPresenterIml extends BasePresenterIml<WebActivityView> implements WebPresenter {
    @Override
    public void start() {

    }

    @Override
    public void JugeAttendanceTimeRange(AttendanceTimeRangeModel timeRange) {
        addSubscription(apiStores.getAttendanceTimeRange(timeRange), new ResponseSubscriber<AttendanceTimeRangeForResponseModel>() {
            @Override
            public void onSuccess(AttendanceTimeRangeForResponseModel response) {
                baseView.positionState(response);
            }
            @Override
            public void onFailure(ResponseModel response) {
                // A failed range check is reported through signInFail with a fixed text rather
                // than the server's message.
                baseView.signInFail("签到失败");
            }

            @Override
            public void onFinish() {

            }
        });

    }

    @Override
    public void submitWorkAttendance(SubmitWorkAttendanceModel submitWorkAttendance) {
        // The type is read before the request and captured as final so that both callbacks can
        // branch on it: 1 leads to the signIn callbacks and 2 to the signOut callbacks. Any other
        // value produces no view call at all.
        final int type=submitWorkAttendance.getTypeOfAttendanceId();
        addSubscription(apiStores.submitWorkAttendance(submitWorkAttendance), new ResponseSubscriber<ResponseModel>() {
            @Override
            public void onSuccess(ResponseModel response) {
                // A reply can reach onSuccess yet carry a false result status; that case is
                // handled like onFailure and passes on the server's message. For example, type 2
                // with a false status calls signOutFail with resultMsg.
                if(response.getResultStatus()){
                    if(type==1){
                        baseView.signInSuccess();
                    }else if(type==2){
                        baseView.signOutSuccess();
                    }
                }else{
                    if(type==1){
                        baseView.signInFail(response.getResultMsg());
                    }else if(type==2){
                        baseView.signOutFail(response.getResultMsg());

                    }
                }
            }

            @Override
            public void onFailure(ResponseModel response) {
                if(type==1){
                    baseView.signInFail(response.getResultMsg());
                }else if(type==2){
                    baseView.signOutFail(response.getResultMsg());

                }
            }

            @Override
            public void onFinish() {

            }
        });

    }
}
