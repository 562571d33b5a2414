/*
 * Drives the announcement list screen with three independent requests: a filtered page of
 * announcements, the list of announcement types, and a call recording that the current employee
 * has read an announcement. Each request goes through addSubscription, so results arrive on the
 * main thread and stop when the view detaches. Each result is handed straight to one
 * AnnouncementView callback without further processing.
 */
package com.dratatec.renzi.presenter.iml;

import com.dratatec.renzi.ResponseSubscriber;
import com.dratatec.renzi.model.AnnouncementTypeModel;
import com.dratatec.renzi.model.CreateAnnouncementIsReadEmployeeModel;
import com.dratatec.renzi.model.GetAnnouncementModel;
import com.dratatec.renzi.model.PostSearchAnnouncementModel;
import com.dratatec.renzi.model.ResponseModel;
import com.dratatec.renzi.presenter.AnnouncementPresenter;
import com.dratatec.renzi.view.AnnouncementView;

public class AnnouncementPresenterIml extends BasePresenterIml<AnnouncementView> implements AnnouncementPresenter {
    @Override
    public void getData(PostSearchAnnouncementModel model) {
        // The search model is sent as given. A failure puts the view into its failure state rather
        // than showing a message.
        addSubscription(apiStores.getAnnouncementPageList(model), new ResponseSubscriber<GetAnnouncementModel>() {
            @Override
            public void onSuccess(GetAnnouncementModel model) {
                baseView.showAnnouncement(model.getDatas());
            }

            @Override
            public void onFailure(ResponseModel model) {
                baseView.initFail();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void getAnnouncementClassify() {
        // Unlike getData, a failure here only shows the server message as a toast.
        addSubscription(apiStores.getAnnouncementTypes(), new ResponseSubscriber<AnnouncementTypeModel>() {
            @Override
            public void onSuccess(AnnouncementTypeModel model) {

                baseView.showAnnouncementClassify(model.getDatas());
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
    public void createAnnpuncementRead(CreateAnnouncementIsReadEmployeeModel model) {
        // Any successful response counts as read; the body's own status is not checked here.
        addSubscription(apiStores.createAnnouncementIsReadEmployee(model), new ResponseSubscriber<ResponseModel>() {
            @Override
            public void onSuccess(ResponseModel model) {
                baseView.createReadSuccess();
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
    public void start() {

    }
}
