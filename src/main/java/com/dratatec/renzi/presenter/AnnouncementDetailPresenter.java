/*
 * Extends the BasePresenter lifecycle with one call, getAnnouncementDetail, keyed by a string id.
 */
package com.dratatec.renzi.presenter;

public interface AnnouncementDetailPresenter extends BasePresenter {
    void getAnnouncementDetail(String id);
}
