/*
 * Connects the post-management screen to the remote post API, with one request per method passed
 * through addSubscription and reported to ManagerPostView. Loading passes the server's data list
 * to the view unchanged. Modify, delete and add each have their own success and failure view
 * methods, and each failure forwards the server message. None of the success paths reads the
 * response body, so none of them hands server values, such as a new post's id, to the view.
 */
package com.dratatec.renzi.presenter.iml;

import com.dratatec.renzi.ResponseSubscriber;
import com.dratatec.renzi.model.CompanyPostModel;
import com.dratatec.renzi.model.PostModel;
import com.dratatec.renzi.model.ResponseModel;
import com.dratatec.renzi.presenter.ManagerPostPresenter;
import com.dratatec.renzi.view.ManagerPostView;

public class ManagerPostPresenterIml extends BasePresenterIml<ManagerPostView> implements ManagerPostPresenter {

    @Override
    public void start() {

    }

    @Override
    public void getPostInfo() {
        addSubscription(apiStores.getCompanyPost(), new ResponseSubscriber<CompanyPostModel>() {
            @Override
            public void onSuccess(CompanyPostModel model) {
                baseView.showPostInfo(model.getDatas());
            }

            @Override
            public void onFailure(ResponseModel model) {
                // A failed load drops the server message and only signals initFail.
                baseView.initFail();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void modifyPost(String postId, String postName) {
        // The post id and the new name go to the API as two plain strings; no model object is
        // built.
        addSubscription(apiStores.updatePost(postId, postName), new ResponseSubscriber<ResponseModel>() {
            @Override
            public void onSuccess(ResponseModel model) {
                baseView.modifyPostSuccess();
            }

            @Override
            public void onFailure(ResponseModel model) {
                baseView.modifyPostFail(model.getResultMsg());
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void deletePost(String companyId, String postId) {
        // Only postId reaches the request; the companyId parameter is not sent.
        addSubscription(apiStores.deletePost(postId), new ResponseSubscriber<ResponseModel>() {
            @Override
            public void onSuccess(ResponseModel model) {
                baseView.deleteSuccess();
            }

            @Override
            public void onFailure(ResponseModel model) {
                baseView.deleteFail(model.getResultMsg());
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void addPost(String postName) {
        addSubscription(apiStores.createPost(postName), new ResponseSubscriber<PostModel>() {
            @Override
            public void onSuccess(PostModel model) {
                // The returned PostModel is ignored, and addSuccess takes no arguments.
                baseView.addSuccess();
            }

            @Override
            public void onFailure(ResponseModel model) {
                baseView.addFail(model.getResultMsg());
            }

            @Override
            public void onFinish() {

            }
        });
    }
}
