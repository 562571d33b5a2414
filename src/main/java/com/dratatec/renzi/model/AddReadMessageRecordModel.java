/*
 * Carries three strings, messageId, funType and userId, through plain accessors with no checks, so
 * any field left unset is passed on as null.
 */
package com.dratatec.renzi.model;

/**
 * Marks one push message read.
 */
public class AddReadMessageRecordModel {

    private String messageId;
    private String funType;
    private String userId;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getFunType() {
        return funType;
    }

    public void setFunType(String funType) {
        this.funType = funType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
