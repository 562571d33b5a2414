/*
 * Loads and deletes like and comment entries for CommentView. getComment copies each server record
 * into a CommentBean and routes the list and total count to either the received or the sent
 * callbacks, according to type. deleteComment passes the id back to the view once the server
 * accepts it. The constructor creates the ApiService, so setBaseView keeps it rather than building
 * another.
 */
package com.dratatec.renzi.presenter.iml;

import com.dratatec.renzi.ApiService;
import com.dratatec.renzi.ResponseSubscriber;
import com.dratatec.renzi.RetrofitClient;
import com.dratatec.renzi.data.CommentBean;
import com.dratatec.renzi.model.CommentListModel;
import com.dratatec.renzi.model.GetCommentListModel;
import com.dratatec.renzi.model.ResponseModel;
import com.dratatec.renzi.presenter.CommentPresenter;
import com.dratatec.renzi.view.CommentView;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：点赞评论数据处理
 */

public class CommentPresenterIml extends BasePresenterIml<CommentView> implements CommentPresenter {

    @Override
    public void start() {

    }

    public CommentPresenterIml() {
        apiStores =  RetrofitClient.getRetrofit().create(ApiService.class);
    }

    /**
     * Type 0 feeds showGetCommentCount and showGetComments, and type 1 feeds the send pair. Any
     * other value builds the list and then shows nothing.
     */
    @Override
    public void getComment(CommentListModel model,final int type) {
        addSubscription(apiStores.getCommentList(model), new ResponseSubscriber<GetCommentListModel>() {
            @Override
            public void onSuccess(GetCommentListModel obj) {
                List<GetCommentListModel.Data> temp = obj.getDatas();
                List<CommentBean> list = new ArrayList<>();
                // Six fields are copied per record, and the list keeps server order with one bean
                // per record.
                for(int i=0;i<temp.size();i++){
                    CommentBean commentBean = new CommentBean();
                    commentBean.setContent(temp.get(i).getContent());
                    commentBean.setSenderName(temp.get(i).getSenderName());
                    commentBean.setPhotoUrl(temp.get(i).getPhotoUrl());
                    commentBean.setCerationTime(temp.get(i).getCerationTime());
                    commentBean.setId(temp.get(i).getId());
                    commentBean.setReceiverName(temp.get(i).getReceiverName());
                    list.add(commentBean);
                }
                if(type ==0){
                    // The count is the response's total_count, not the size of the list built
                    // above.
                    baseView.showGetCommentCount(obj.getTotal_count());
                    baseView.showGetComments(list,obj.getTotal_count());
                }else if(type ==1){
                    baseView.showSendCommentCount(obj.getTotal_count());
                    baseView.showSendComments(list,obj.getTotal_count());
                }

            }

            @Override
            public void onFailure(ResponseModel model) {
                // A failed load puts the view into its failure state without a message.
                baseView.initFail();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void deleteComment(final String commentId) {
        // commentId is final so the anonymous callback can report which comment was deleted.
        addSubscription(apiStores.deleteComment(commentId), new ResponseSubscriber<ResponseModel>() {
            @Override
            public void onSuccess(ResponseModel model) {
                // Only notifies the view of the deleted comment; nothing is removed from any list here.
                baseView.deleteCommentSuccess(commentId);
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
}
