/*
 * Holds a receiver string, a funType string and an int source with getters and setters; source
 * stays 0 and the strings null until set, and no values are checked.
 */
package com.dratatec.renzi.model;

/**
 * 员工关怀参数model
 */
public class EmployeeCareModel {
    private String receiver;

    private String funType;

    private int source;

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getFunType() {
        return funType;
    }

    public void setFunType(String funType) {
        this.funType = funType;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }
}
