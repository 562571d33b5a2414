/*
 * Callbacks for the home page, which combines approval flows, a notice, call records and
 * birthdays. Separate error and success callbacks cover general requests, birthdays, employee
 * care, reads and call log deletion.
 */
package com.dratatec.renzi.view;

import com.dratatec.renzi.model.AnnouncementModel;
import com.dratatec.renzi.model.ApprovalMoodel;
import com.dratatec.renzi.model.BirthdayMemberInfoModel;
import com.dratatec.renzi.model.CallLogListModel;

import java.util.List;

/**
 * Description:首页
 */

public interface HomePageView extends BaseView {

    void showFlowList(List<ApprovalMoodel> approvalMoodels);//流程审批

    void showNotice(AnnouncementModel link);//显示公告通知

    void showProcess(String information);

    void showCallRecords(List<CallLogListModel.Data> data);//显示通话记录

    void showBirthday(List<BirthdayMemberInfoModel.Data> data);//生日表

    void requestError(String errown);//请求错误信息

    void getBirthdayFail(String msg);//关怀错误信息

    void addEmployeeCareSuccess(String msg);//关怀成功

    void showMsgCount(int maxNum, int newNum);//最新通知的信息个数

    void createReadSuccess();//已读公告

    /**
     * Success-only callback for removing a call log entry; this interface declares no matching
     * failure method.
     */
    void deleteCallLogSuccess();
}
