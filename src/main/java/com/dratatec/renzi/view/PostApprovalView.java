package com.dratatec.renzi.view;

/**
 * Description: 发起审批视图接口
 */

public interface PostApprovalView extends BaseView {
}
