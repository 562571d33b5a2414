/*
 * Holds one address-book contact: a user id, name, phone, avatar address and department as
 * strings, a firstLetter string stored beside the name, and two flags. warden comes with the
 * contact. selected is view state that a list can use to record which rows were picked.
 */
package com.dratatec.renzi.data;

/**
 * A row of the address book. warden: the company manager.
 */
public class ContactBean {

    private String userId;
    private String name;
    /**
     * Stored as given; nothing here derives it from name, so the two can disagree if only one is
     * set.
     */
    private String firstLetter;
    private String phone;
    private String headUrl;
    private String department;
    /**
     * False until set, so a contact whose role is never filled counts as not the manager.
     */
    private boolean warden;
    /**
     * False on every new instance; nothing here resets it, so a reused object keeps its last
     * selection.
     */
    private boolean selected;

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

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public boolean isWarden() {
        return warden;
    }

    public void setWarden(boolean warden) {
        this.warden = warden;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
