/*
 * Manages announcement categories: fetches the list, creates one from a StringModel, updates one
 * through ModifyAnnouncementType and deletes one by id. Each action is a single request through
 * addSubscription whose callbacks report to SelectAnnouncementClassifyView. The write calls do not
 * fetch the list again; they only signal success to the view. Failures are reported differently:
 * loading calls initFail and showRequestFail, create uses showRequestFail alone, and modify and
 * delete use showToast.
 */
package com.dratatec.renzi.presenter.iml;

import com.dratatec.renzi.ResponseSubscriber;
import com.dratatec.renzi.model.AnnouncementTypeModel;
import com.dratatec.renzi.model.ModifyAnnouncementType;
import com.dratatec.renzi.model.ResponseModel;
import com.dratatec.renzi.model.StringModel;
import com.dratatec.renzi.presenter.SelectAnnouncementClassifyPresenter;
import com.dratatec.renzi.view.SelectAnnouncementClassifyView;

import java.util.ArrayList;
import java.util.List;

public class SelectAnnouncementClassifyPresenterIml extends BasePresenterIml<SelectAnnouncementClassifyView> implements SelectAnnouncementClassifyPresenter{
    @Override
    public void start() {

    }

    @Override
    public void getAnnouncementClassify() {
        addSubscription(apiStores.getAnnouncementTypes(), new ResponseSubscriber<AnnouncementTypeModel>() {
            @Override
            public void onSuccess(AnnouncementTypeModel response) {
                List<String> list = new ArrayList<String>();
                for(int i=0;i<response.getDatas().size();i++){
                    list.add(response.getDatas().get(i).getName());
                }
                // The view receives the full category entries from response.getDatas(), so it has
                // each entry's fields and not just its name.
                baseView.showAnnouncementClassify(response.getDatas());
            }

            @Override
            public void onFailure(ResponseModel response) {
                // On a load failure the view is told both that initialization failed and the
                // server's reason, so it can show an error state along with the message.
                baseView.initFail();
                baseView.showRequestFail(response.getResultMsg());
            }

            @Override
            public void onFinish() {

            }
        });


    }

    @Override
    public void addAnnouncement(StringModel stringModel) {
        // The StringModel is sent as the request as is; success returns only a plain
        // ResponseModel, so the view learns that the create worked but gets no new category back.
        addSubscription(apiStores.createAnnouncementType(stringModel), new ResponseSubscriber<ResponseModel>() {
            @Override
            public void onSuccess(ResponseModel response) {
                baseView.addAnnouncementSuccess();
            }

            @Override
            public void onFailure(ResponseModel response) {
                baseView.showRequestFail(response.getResultMsg());
            }

            @Override
            public void onFinish() {

            }
        });

    }
    @Override
    public void modifyClassify(ModifyAnnouncementType modifyAnnouncementType) {
        // The whole ModifyAnnouncementType model is sent, and only success or the server's failure
        // message comes back to the view.
        addSubscription(apiStores.updateAnnouncementType(modifyAnnouncementType), new ResponseSubscriber<ResponseModel>() {
            @Override
            public void onSuccess(ResponseModel response) {
                baseView.modifySuccess();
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
    public void deleteClassify(String id) {
        // The id goes unchanged to the delete endpoint; on success the view gets deleteSuccess
        // with no data.
        addSubscription(apiStores.deleteAnnouncementType(id), new ResponseSubscriber<ResponseModel>() {
            @Override
            public void onSuccess(ResponseModel response) {
                baseView.deleteSuccess();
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
}
