/*
 * Callbacks for rendering one announcement's detail page field by field, from time and category
 * through title, labels, body, attachment names and receivers.
 */
package com.dratatec.renzi.view;

import com.dratatec.renzi.data.UserBean;

import java.util.List;

/**
 * Description:公告详情页面
 */

public interface AnnouncementDetailView extends BaseView {

    void showTime(String time);//显示时间

    void showTypeName(String typeName);//显示公告分类名称

    void showAnnouncementTitle(String title);//显示公告标题

    void showLabel(List<String> labels);//填充标签

    void showContent(String content);//显示内容

    void showFiles(List<String> fileNames);//显示附件列表

    void showReceiver(List<UserBean> receivers,int amount);//显示接收人员
}
