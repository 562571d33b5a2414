/*
 * Callbacks for managing announcement categories: the category list, success signals for adding,
 * modifying and deleting, and a shared failure message for any request.
 */
package com.dratatec.renzi.view;

import com.dratatec.renzi.model.AnnouncementTypeModel;

import java.util.List;

/**
 * Description: 选择公告分类视图接口
 */

public interface SelectAnnouncementClassifyView extends BaseView {

    void showAnnouncementClassify(List<AnnouncementTypeModel.Data> classifyList);//展现公告分类

    void addAnnouncementSuccess();//添加成功

    void modifySuccess();//修改成功

    void deleteSuccess();//删除成功

    void showRequestFail(String info);//请求失败
}
