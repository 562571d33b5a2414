/*
 * Callbacks for the announcement list screen: showing fetched announcements and their categories,
 * and reporting a successful mark-as-read.
 */
package com.dratatec.renzi.view;

import com.dratatec.renzi.model.AnnouncementTypeModel;
import com.dratatec.renzi.model.GetAnnouncementModel;

import java.util.List;

public interface AnnouncementView extends BaseView{
   void showAnnouncement(List<GetAnnouncementModel.Data> data);//获取公告列表
    void createReadSuccess();//标记为已读成功
    /**
     * @param data 获取公告分类
     */
    void showAnnouncementClassify(List<AnnouncementTypeModel.Data> data);
}
