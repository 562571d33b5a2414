/*
 * Holds a single filePotoID String with a getter and setter.
 */
package com.dratatec.renzi.model;

public class FileUpCallBack {
    private String filePotoID;

    public String getFilePotoID() {
        return filePotoID;
    }

    public void setFilePotoID(String filePotoID) {
        this.filePotoID = filePotoID;
    }
}
