/*
 * Extends BasePresenter with managing announcement classifications: getting them, adding one
 * through addAnnouncement with a StringModel, modifying one from a ModifyAnnouncementType, and
 * deleting one by string id.
 */
package com.dratatec.renzi.presenter;

import com.dratatec.renzi.model.ModifyAnnouncementType;
import com.dratatec.renzi.model.StringModel;

public interface SelectAnnouncementClassifyPresenter extends BasePresenter {
    void getAnnouncementClassify();

    void addAnnouncement(StringModel model);

    void modifyClassify(ModifyAnnouncementType model);

    void deleteClassify(String id);
}
