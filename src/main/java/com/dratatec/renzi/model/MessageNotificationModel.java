/*
 * Holds the member's three notification switches: do-not-disturb, bell and shock. Each is a
 * boolean that reads false until set, and each has an is-style getter.
 */
package com.dratatec.renzi.model;

/**
 * The member's notification settings.
 */
public class MessageNotificationModel {

    private boolean doNotDisturb;
    private boolean bell;
    private boolean shock;

    public boolean isDoNotDisturb() {
        return doNotDisturb;
    }

    public void setDoNotDisturb(boolean doNotDisturb) {
        this.doNotDisturb = doNotDisturb;
    }

    public boolean isBell() {
        return bell;
    }

    public void setBell(boolean bell) {
        this.bell = bell;
    }

    public boolean isShock() {
        return shock;
    }

    public void setShock(boolean shock) {
        this.shock = shock;
    }
}
