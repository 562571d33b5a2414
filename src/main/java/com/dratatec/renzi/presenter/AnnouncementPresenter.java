/*
 * Extends BasePresenter with three announcement operations: loading data from a search model,
 * loading classifications, and sending a read-record model to createAnnpuncementRead.
 */
package com.dratatec.renzi.presenter;

import com.dratatec.renzi.model.CreateAnnouncementIsReadEmployeeModel;
import com.dratatec.renzi.model.PostSearchAnnouncementModel;

public interface AnnouncementPresenter extends BasePresenter {
    void getData(PostSearchAnnouncementModel model);

    void getAnnouncementClassify();

    void createAnnpuncementRead(CreateAnnouncementIsReadEmployeeModel model);
}
