/*
 * Request body that sets one notification switch. personnelId and cellPhoneImei pick the member
 * and device, type selects which switch, and status is its new on or off value.
 */
package com.dratatec.renzi.model;

/**
 * Changes one notification setting (type) to status.
 */
public class UpdateMsgNotifyModel {

    private String personnelId;
    private String cellPhoneImei;
    /**
     * type is an int and status a boolean, reading 0 and false until set; each body changes
     * exactly one switch.
     */
    private int type;
    private boolean status;

    public String getPersonnelId() {
        return personnelId;
    }

    public void setPersonnelId(String personnelId) {
        this.personnelId = personnelId;
    }

    public String getCellPhoneImei() {
        return cellPhoneImei;
    }

    public void setCellPhoneImei(String cellPhoneImei) {
        this.cellPhoneImei = cellPhoneImei;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
