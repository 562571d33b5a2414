/*
 * Carries the funType, receiver id and text of a new comment through plain accessors; nothing is
 * checked, so null or empty content is passed on as it is.
 */
package com.dratatec.renzi.model;

/**
 * Body of a new comment.
 */
public class CommontModel {

    private String funType;
    private String receiverId;
    private String content;

    public String getFunType() {
        return funType;
    }

    public void setFunType(String funType) {
        this.funType = funType;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
