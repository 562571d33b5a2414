/*
 * Extends BasePresenter with loading comments from a CommentListModel plus an integer type, and
 * with deleting one comment by string id.
 */
package com.dratatec.renzi.presenter;

import com.dratatec.renzi.model.CommentListModel;

public interface CommentPresenter extends BasePresenter {
    void getComment(CommentListModel model,int type);
    void deleteComment(String commentId);
}
