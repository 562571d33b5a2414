/*
 * Holds the name, address and type of a file being fetched, with its total and fetched byte
 * counts, from which progress can be worked out: 512000 of 2048000 bytes is 25 percent.
 */
package com.dratatec.renzi.data;

/**
 * A download in progress. Sizes in bytes.
 */
public class FileInfo {

    private String fileName;
    private String fileUrl;
    private String fileType;
    /**
     * A long, so sizes over 2 GB fit; it is 0 until set, so a caller dividing by it must handle an
     * unknown size.
     */
    private long fileSize;
    private long currentSize;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getCurrentSize() {
        return currentSize;
    }

    public void setCurrentSize(long currentSize) {
        this.currentSize = currentSize;
    }
}
