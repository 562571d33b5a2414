/*
 * Posts an announcement model built by the caller and shows the server's result message on the
 * announcement view, whether the request succeeds or fails.
 */
package com.dratatec.renzi.presenter.iml;

import com.dratatec.renzi.ResponseSubscriber;
import com.dratatec.renzi.model.PostAnnouncementModel;
import com.dratatec.renzi.model.ResponseModel;
import com.dratatec.renzi.presenter.PostAnnouncementPresenter;
import com.dratatec.renzi.view.PostAnnouncementView;

public class PostAnnouncementPresenterIml extends BasePresenterIml<PostAnnouncementView> implements PostAnnouncementPresenter {

    @Override
    public void start() {

    }

    @Override
    public void postAnnouncement(PostAnnouncementModel model) {

        // The model is sent unchanged; no field is set or checked here.
        addSubscription(apiStores.createAnnouncement(model), new ResponseSubscriber<ResponseModel>() {
            @Override
            public void onSuccess(ResponseModel model) {
                // Even on success, the text shown is the server's result message rather than a
                // fixed string.
                baseView.showPostSuccess(model.getResultMsg());
            }

            @Override
            public void onFailure(ResponseModel model) {
                baseView.showPostFail(model.getResultMsg());
            }

            @Override
            public void onFinish() {

            }
        });
    }
}
