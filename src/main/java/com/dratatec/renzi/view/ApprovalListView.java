/*
 * Callbacks that hand the approval list screen its untreated approvals and its selected approvals
 * as two separate lists.
 */
package com.dratatec.renzi.view;

import com.dratatec.renzi.data.ApprovalBean;

import java.util.List;

/**
 * Description: 审批列表视图接口
 */

public interface ApprovalListView extends BaseView {

    void showUnTreatedApproval(List<ApprovalBean> approvals);//显示未处理审批

    void showSelectApproval(List<ApprovalBean> approvals);//显示已选审批
}
