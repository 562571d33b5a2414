/*
 * Extends BasePresenter with loading initial comment data from a CommentListModel.
 */
package com.dratatec.renzi.presenter;

import com.dratatec.renzi.model.CommentListModel;

public interface ViewCommentsPresenter extends BasePresenter {
    void getInitData(CommentListModel model);
}
