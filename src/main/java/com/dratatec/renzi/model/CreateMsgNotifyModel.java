/*
 * Collects notification settings for one personnel id and device: three boolean switches, two time
 * strings, a deleted flag, an int type and a statue flag. It has setters only, so values put here
 * cannot be read back through its own methods.
 */
package com.dratatec.renzi.model;

public class CreateMsgNotifyModel {
    private String id;
    private String personnelId;
    private String cellPhoneImei;
    private boolean doNotDisturb;
    private boolean bell;
    private boolean shock;
    private String creationTime;
    private String updationTime;
    private boolean isDeleted;
    private int type;
    private boolean statue;

    public void setId(String id) {
        this.id = id;
    }

    public void setPersonnelId(String personnelId) {
        this.personnelId = personnelId;
    }

    public void setCellPhoneImei(String cellPhoneImei) {
        this.cellPhoneImei = cellPhoneImei;
    }

    public void setDoNotDisturb(boolean doNotDisturb) {
        this.doNotDisturb = doNotDisturb;
    }

    public void setBell(boolean bell) {
        this.bell = bell;
    }

    public void setShock(boolean shock) {
        this.shock = shock;
    }

    public void setCreationTime(String creationTime) {
        this.creationTime = creationTime;
    }

    public void setUpdationTime(String updationTime) {
        this.updationTime = updationTime;
    }

    /**
     * setDeleted writes the isDeleted field, so the property name taken from the setter and the
     * field name do not match.
     */
    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setStatue(boolean statue) {
        this.statue = statue;
    }
}
