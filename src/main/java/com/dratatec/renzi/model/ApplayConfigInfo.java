/*
 * Describes one application entry with id, display name, on/off state and address, through plain
 * accessors with no checks.
 */
package com.dratatec.renzi.model;

/**
 * One application on the apply page. state: 1 on, 0 off. address: "port/path" of its web page.
 */
public class ApplayConfigInfo {

    private String id;
    private String theApplicationName;
    /**
     * Primitive int, so an entry whose state was never set reads 0, the off value.
     */
    private int state;
    /**
     * Holds no scheme or host, so a full web address needs those added in front of it.
     */
    private String address;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTheApplicationName() {
        return theApplicationName;
    }

    public void setTheApplicationName(String theApplicationName) {
        this.theApplicationName = theApplicationName;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
