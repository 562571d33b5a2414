/*
 * Callbacks for received and sent comments. List and count methods take a readOrUnread int, and
 * deletion reports the deleted comment's id.
 */
package com.dratatec.renzi.view;

import com.dratatec.renzi.data.CommentBean;

import java.util.List;

public interface CommentView extends BaseView {

    void showGetComments(List<CommentBean> data, int readOrUnread);//获取收到的评论
    void showSendComments(List<CommentBean> data, int readOrUnread);//获取发出的评论

    void showGetCommentCount(int readOrUnread);
    void showSendCommentCount(int readOrUnread);

    void deleteCommentSuccess(String commentId);//删除评论成功

}
