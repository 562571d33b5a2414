/*
 * Extends BasePresenter with one call that posts an announcement from a PostAnnouncementModel.
 */
package com.dratatec.renzi.presenter;

import com.dratatec.renzi.model.PostAnnouncementModel;

public interface PostAnnouncementPresenter extends BasePresenter {
    void postAnnouncement(PostAnnouncementModel model);
}
