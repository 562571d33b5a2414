/*
 * Callbacks for a person's comment page: the commenter's name and avatar URL, the list of comments
 * and their count.
 */
package com.dratatec.renzi.view;

import com.dratatec.renzi.data.CommentBean;

import java.util.List;

public interface ViewCommentsView extends BaseView {
    void showName(String name); //评论的人

    void showHead(String headUrl); //评论人的url

    void showCommentBean(List<CommentBean> mDatas);//评论内容

    void showCommentCount(int count);//评论条数


}
