/*
 * Holds the user name that a registration reply returns; it stays null until set.
 */
package com.dratatec.renzi.model;

/**
 * Reply of Common/Register.
 */
public class UserInfoModel {

    private String userName;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
