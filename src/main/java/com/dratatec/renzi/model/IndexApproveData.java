/*
 * Holds three approval counts and a list of ApprovalTypeList entries, with a getter and setter for
 * each.
 */
package com.dratatec.renzi.model;

import java.util.List;

/**
 * 审批首页数据模型
 */
public class IndexApproveData {

    private int pendingApprovalCount;    //待审批数量
    private int myApprovalCount;         //我的审批数量
    private int copyToMeCount;           //抄送我的数量
    private List<ApprovalTypeList> approvalTypeList;  //审批类型列表


    /**
     * The counts are separate ints and are not computed from approvalTypeList, so a count can
     * differ from the list size; each defaults to 0 while the list defaults to null.
     */
    public int getPendingApprovalCount() {
        return pendingApprovalCount;
    }

    public void setPendingApprovalCount(int pendingApprovalCount) {
        this.pendingApprovalCount = pendingApprovalCount;
    }

    public int getMyApprovalCount() {
        return myApprovalCount;
    }

    public void setMyApprovalCount(int myApprovalCount) {
        this.myApprovalCount = myApprovalCount;
    }

    public int getCopyToMeCount() {
        return copyToMeCount;
    }

    public void setCopyToMeCount(int copyToMeCount) {
        this.copyToMeCount = copyToMeCount;
    }

    public List<ApprovalTypeList> getApprovalTypeList() {
        return approvalTypeList;
    }

    public void setApprovalTypeList(List<ApprovalTypeList> approvalTypeList) {
        this.approvalTypeList = approvalTypeList;
    }
}
