/*
 * Callbacks for posting an announcement: upload results arrive as a list or as a failure message,
 * then submission reports success or failure as text.
 */
package com.dratatec.renzi.view;

import com.dratatec.renzi.data.UpLoadFileBean;

import java.util.List;

/**
 * Description: 发布公告视图接口
 */

public interface PostAnnouncementView extends BaseView {

    void showUpLoad(List<UpLoadFileBean> upLoads);//上传文件成功

    void uoLoadFailed(String message);//上传文件失败

    void upLoadSuccess();//选择附件

    void showPostSuccess(String success);//提交成功

    void showPostFail(String fail);//提交失败
}
