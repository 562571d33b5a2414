package com.dratatec.renzi.model;

/**
 * The JSON the upload host answers with.
 */
public class UploadResponseModel {

    private String hash;

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }
}
