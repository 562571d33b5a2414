/*
 * Carries the values of two kinds of reply: upload details (key, token and guid) or a download
 * url. Whichever fields a reply lacks stay null, so a reader checks the field it needs before use.
 */
package com.dratatec.renzi.model;

/**
 * Upload token, file key and guid, or a file's download url.
 */
public class FileTokenModel {

    private String key;
    private String token;
    private String fileGuid;
    private String url;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getFileGuid() {
        return fileGuid;
    }

    public void setFileGuid(String fileGuid) {
        this.fileGuid = fileGuid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
