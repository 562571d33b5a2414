/*
 * Loads the current employee's profile with one getEmployee request and pushes each field to the
 * home-screen view. The whole response is also stored in the static AppConfig.memberInfo, where
 * other code reading that field shares it. Name, position, head picture, flower and egg counts and
 * ranks, and comment counts all come from that single response. The flower, egg and comment
 * methods have empty bodies, so getPersonalData is the only method here that makes a request.
 */
package com.dratatec.renzi.presenter.iml;

import com.dratatec.renzi.app.AppConfig;
import com.dratatec.renzi.ResponseSubscriber;
import com.dratatec.renzi.model.MemberInforMationModel;
import com.dratatec.renzi.model.ResponseModel;
import com.dratatec.renzi.presenter.MineHomePresenter;
import com.dratatec.renzi.view.MineHomeView;

public class MineHomePresenterIml extends BasePresenterIml<MineHomeView> implements MineHomePresenter {
    @Override
    public void start() {

    }

    @Override
    public void getFlowers() {

    }

    @Override
    public void getEggs() {

    }

    @Override
    public void getCommectsReceived() {

    }

    @Override
    public void getCommentsSent() {

    }

    @Override
    public void getPersonalData() {
        addSubscription(apiStores.getEmployee(), new ResponseSubscriber<MemberInforMationModel>() {
            @Override
            public void onSuccess(MemberInforMationModel data) {
                // The model is cached before the null check, so even a response with no employee
                // replaces the stored member info.
                AppConfig.memberInfo = data;
                // When there is no employee record, the view receives nothing further and no
                // failure signal.
                if (data.getEmployee() == null) {
                    return;
                }
                // Managers get a fixed label appended to their name; everyone else shows the plain
                // name.
                if (data.getEmployee().getManager()) {
                    baseView.showName(data.getEmployee().getName() + "（管理员）");
                } else {
                    baseView.showName(data.getEmployee().getName());
                }
                // Department name and post name are joined with a single space into one position
                // line.
                baseView.showPos(data.getEmployee().getDepartmentName() + " " + data.getEmployee().getPostName());
                // The head picture is read from the personnel part of the response rather than
                // from the employee part.
                baseView.showHeadImg(data.getPersonnel().getHeadPic());
                baseView.showFlowers(data.getEmployee().getFlowers());
                baseView.showEggs(data.getEmployee().getEggs());
                baseView.showRankEgg(data.getEmployee().getEggLevel());
                baseView.showRankFlower(data.getEmployee().getFlowerLevel());
                baseView.showGetComments(data.getEmployee().getReceiveCount());
                baseView.showSendComments(data.getEmployee().getSendCount());
            }

            @Override
            public void onFailure(ResponseModel data) {
                baseView.showToast(data.getResultMsg());
            }

            @Override
            public void onFinish() {

            }
        });
    }
}
