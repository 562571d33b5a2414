package com.dratatec.renzi.model;

/**
 * Download address of a stored file.
 */
public class FileDownInfo {

    private String fileUrl;

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }
}
