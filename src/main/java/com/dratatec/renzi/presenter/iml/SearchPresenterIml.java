/*
 * Runs two keyword searches, one over announcements and one over the employee address list, and
 * passes each result object whole to SearchView. Both failure paths do the same two things in
 * order: mark the view as offline with noNetWork, then show the server's result message as a
 * toast.
 */
package com.dratatec.renzi.presenter.iml;

import com.dratatec.renzi.ResponseSubscriber;
import com.dratatec.renzi.model.ContactModel;
import com.dratatec.renzi.model.GetAnnouncementModel;
import com.dratatec.renzi.model.PageModel;
import com.dratatec.renzi.model.PostSearchAnnouncementModel;
import com.dratatec.renzi.model.ResponseModel;
import com.dratatec.renzi.presenter.SearchPresenter;
import com.dratatec.renzi.view.SearchView;

public class SearchPresenterIml extends BasePresenterIml<SearchView> implements SearchPresenter{
    @Override
    public void start() {

    }

    @Override
    public void search(String keyWord) {
        // getAnnouncementPageList takes a request model rather than a bare string, so the keyword
        // is wrapped in a Parameter and set on the model; searchContent is the only field set
        // here.
        PostSearchAnnouncementModel model = new PostSearchAnnouncementModel();
        PostSearchAnnouncementModel.Parameter parameter = new PostSearchAnnouncementModel.Parameter();
        parameter.setSearchContent(keyWord);
        model.setParameter(parameter);
        addSubscription(apiStores.getAnnouncementPageList(model), new ResponseSubscriber<GetAnnouncementModel>() {
            @Override
            public void onSuccess(GetAnnouncementModel response) {
                baseView.showAnnouncement(response);
            }

            @Override
            public void onFailure(ResponseModel response) {
                baseView.noNetWork();
                baseView.showToast(response.getResultMsg());
            }

            @Override
            public void onFinish() {

            }
        });
    }


    @Override
    public void searchAddress(String keyWord) {
        // Unlike search, the keyword goes straight into the request, and the paged address result
        // is handed to the view without being unpacked.
        addSubscription(apiStores.searchEmployeeAddress(keyWord), new ResponseSubscriber<PageModel<ContactModel>>() {
            @Override
            public void onSuccess(PageModel<ContactModel> response) {
                baseView.showAddressList(response);
            }

            @Override
            public void onFailure(ResponseModel response) {
                baseView.noNetWork();
                baseView.showToast(response.getResultMsg());
            }

            @Override
            public void onFinish() {

            }
        });
    }
}
