/*
 * Callbacks for showing an approval opinion: its text plus attachments and photos, both delivered
 * as lists of download file entries.
 */
package com.dratatec.renzi.view;

import com.dratatec.renzi.data.DownLoadFileBean;

import java.util.List;

/**
 * Description:审批状态
 */

public interface ApprovalOpinionView extends BaseView {

    void showApprovalContent(String content);//显示内容

    void showAttachments(List<DownLoadFileBean> lists);//附件地址

    void showPhotos(List<DownLoadFileBean> lists);//图片地址
}
