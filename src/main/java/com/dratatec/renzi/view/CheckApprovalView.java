/*
 * Callbacks for the approval detail screen, each filling one part: applicant name, avatar, time,
 * content, type, current approvers, copied users, attachments and photos.
 */
package com.dratatec.renzi.view;

import com.dratatec.renzi.data.ApprovalBean;
import com.dratatec.renzi.data.DownLoadFileBean;
import com.dratatec.renzi.data.UserBean;

import java.util.List;

public interface CheckApprovalView extends BaseView {

    void showName(String name);

    /**
     * Takes an image URL string, not a loaded image.
     */
    void showHead(String imgUrl);

    void showTime(String time);

    void showContent(String overview);

    void showType(String Type);

    void showApprovalPersons(List<ApprovalBean> lists);//当前正在审批

    void showCcToPerson(List<UserBean> lists);//抄送人员

    void showAttachments(List<DownLoadFileBean> lists);//附件地址

    void showPhotos(List<DownLoadFileBean> lists);//图片地址
}
