/*
 * Holds a user's id, display name and head picture URL as plain mutable strings; nothing is
 * checked, so each one stays null until its setter is called.
 */
package com.dratatec.renzi.data;

/**
 * A person shown by name and head picture.
 */
public class UserBean {

    private String userId;
    private String name;
    private String headUrl;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }
}
