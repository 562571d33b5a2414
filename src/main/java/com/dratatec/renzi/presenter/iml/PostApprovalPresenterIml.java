/*
 * Presenter with only an empty start, typed to PostAnnouncementView, the same view type the
 * announcement presenter uses.
 */
package com.dratatec.renzi.presenter.iml;

import com.dratatec.renzi.presenter.PostApprovalPresenter;
import com.dratatec.renzi.view.PostAnnouncementView;

public class PostApprovalPresenterIml extends BasePresenterIml<PostAnnouncementView> implements PostApprovalPresenter {
    @Override
    public void start() {

    }
}
