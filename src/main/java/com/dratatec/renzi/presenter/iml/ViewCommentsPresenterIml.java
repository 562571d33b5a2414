/*
 * Loads the comments described by a CommentListModel, converts each server entry into a
 * CommentBean for display, and passes the total count and the converted list to ViewCommentsView.
 * A failure only shows the server's message as a toast.
 */
package com.dratatec.renzi.presenter.iml;

import com.dratatec.renzi.ResponseSubscriber;
import com.dratatec.renzi.data.CommentBean;
import com.dratatec.renzi.model.CommentListModel;
import com.dratatec.renzi.model.GetCommentListModel;
import com.dratatec.renzi.model.ResponseModel;
import com.dratatec.renzi.presenter.ViewCommentsPresenter;
import com.dratatec.renzi.view.ViewCommentsView;

import java.util.ArrayList;
import java.util.List;

public class ViewCommentsPresenterIml extends BasePresenterIml<ViewCommentsView> implements ViewCommentsPresenter{
    @Override
    public void start() {

    }

    @Override
    public void getInitData(CommentListModel getCommentListModel) {
        addSubscription(apiStores.getCommentList(getCommentListModel), new ResponseSubscriber<GetCommentListModel>() {
            @Override
            public void onSuccess(GetCommentListModel response) {
                // Each entry is mapped field by field into a bean, and list order is kept; the
                // bean's creation time is filled from the entry's update time. An empty datas list
                // gives an empty bean list, and that is still shown.
                List<GetCommentListModel.Data> commentList = response.getDatas();
                List<CommentBean> list = new ArrayList<CommentBean>();
                for(int i=0;i<commentList.size();i++){
                    CommentBean model = new CommentBean();
                    model.setContent(commentList.get(i).getContent());
                    model.setSenderName(commentList.get(i).getSenderName());
                    model.setPhotoUrl(commentList.get(i).getPhotoUrl());
                    model.setCerationTime(commentList.get(i).getUpdationTime());
                    list.add(model);
                }
                // The count shown is the server's total_count rather than the size of the
                // converted list, and it is set before the list is shown.
                baseView.showCommentCount(response.getTotal_count());
                baseView.showCommentBean(list);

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
