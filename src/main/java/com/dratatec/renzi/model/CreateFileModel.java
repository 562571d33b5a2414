/*
 * Describes an uploaded file: owner, storage key, hash, guid, name and size. The caller supplies
 * the values after the upload, and the class only stores them.
 */
package com.dratatec.renzi.model;

/**
 * Record of an uploaded file. size is in KB.
 */
public class CreateFileModel {

    private String owner;
    private String fileKey;
    private String fileHash;
    private String fileGuid;
    private String fileName;
    /**
     * An int count of KB, so byte sizes must be divided by 1024, which truncates: 1500 bytes
     * becomes 1. The int range caps it near 2 TB.
     */
    private int size;

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getFileKey() {
        return fileKey;
    }

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }

    public String getFileHash() {
        return fileHash;
    }

    public void setFileHash(String fileHash) {
        this.fileHash = fileHash;
    }

    public String getFileGuid() {
        return fileGuid;
    }

    public void setFileGuid(String fileGuid) {
        this.fileGuid = fileGuid;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
