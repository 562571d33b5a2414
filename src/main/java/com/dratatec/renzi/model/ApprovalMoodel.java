/*
 * Holds one approval entry for the home page: the creator's name and photo, the type and process
 * names, the creation time and the view type. All fields are plain values behind getters and
 * setters. createTime stays a string and is never parsed here.
 */
package com.dratatec.renzi.model;

/**
 * An approval on the home page. viewType: 1 pending for me, 3 copied to me.
 */
public class ApprovalMoodel {

    private String id;
    private String createByName;
    private String createByPhoto;
    private String approvalTypeName;
    private String approvalProcessName;
    private String createTime;
    /**
     * Primitive int, so an entry whose viewType was never set reads 0, which is neither 1 nor 3;
     * code that branches on it has to handle that case.
     */
    private int viewType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreateByName() {
        return createByName;
    }

    public void setCreateByName(String createByName) {
        this.createByName = createByName;
    }

    public String getCreateByPhoto() {
        return createByPhoto;
    }

    public void setCreateByPhoto(String createByPhoto) {
        this.createByPhoto = createByPhoto;
    }

    public String getApprovalTypeName() {
        return approvalTypeName;
    }

    public void setApprovalTypeName(String approvalTypeName) {
        this.approvalTypeName = approvalTypeName;
    }

    public String getApprovalProcessName() {
        return approvalProcessName;
    }

    public void setApprovalProcessName(String approvalProcessName) {
        this.approvalProcessName = approvalProcessName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
