/*
 * Callbacks for the approval home screen: three independent int counters and the list of approvals
 * the user can launch.
 */
package com.dratatec.renzi.view;

import com.dratatec.renzi.data.LaunchApprovalBean;

import java.util.List;

/**
 * Description: 审批视图接口
 */

public interface ApprovalView extends BaseView {

    void showWaitApprovalCount(int waitApprovalCount);//待我审批的数量

    void showCcToMeCount(int ccToMeCount);//抄送我的数量

    void showMyApprovalCount(int myApprovalCount);//我的审批数量

    void showLaunchApproval(List<LaunchApprovalBean> launchApprovals);//显示发起审批
}
