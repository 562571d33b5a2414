/*
 * Describes one join request by id, user name, phone and head picture. It implements Serializable
 * so the record can travel in an intent extra.
 */
package com.dratatec.renzi.model;

import java.io.Serializable;

/**
 * A request to join the company. Passed in intents (contact).
 */
public class ApplyUserModel implements Serializable {

    /**
     * Fixed at 1, so a stored form still reads back after fields are added; Java then gives the
     * new fields their default values.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String userName;
    private String callPhone;
    private String headPic;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCallPhone() {
        return callPhone;
    }

    public void setCallPhone(String callPhone) {
        this.callPhone = callPhone;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }
}
