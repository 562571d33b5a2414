/*
 * Search result callbacks: contacts as a paged model, announcements as a response model, both
 * together as bean lists, or empty and no-network states.
 */
package com.dratatec.renzi.view;

import com.dratatec.renzi.data.ContactBean;
import com.dratatec.renzi.data.NoticeBean;
import com.dratatec.renzi.model.ContactModel;
import com.dratatec.renzi.model.GetAnnouncementModel;
import com.dratatec.renzi.model.PageModel;

import java.util.List;

/**
 * Description: 搜索视图接口
 */

public interface SearchView extends BaseView {

    void showAddressList(PageModel<ContactModel> contacts);

    void showNothing();

    void noNetWork();

    void showAnnouncement(GetAnnouncementModel notices);

    /**
     * Receives contacts and notices together in a single call.
     */
    void showData(List<ContactBean> contacts, List<NoticeBean> notices);
}
