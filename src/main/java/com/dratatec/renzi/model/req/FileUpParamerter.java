/*
 * Groups values describing a file: its name, area, an integer grouping, its extension and an
 * originalKHT string. Each is a plain mutable field with a getter and setter and no validation.
 */
package com.dratatec.renzi.model.req;

public class FileUpParamerter {

    private String fileName;
    private String fileArea;
    /**
     * fileGrouping is a primitive int, so a grouping that was never set reads as 0 rather than
     * null.
     */
    private int fileGrouping;
    private String fileExtension;
    private String originalKHT;

    public String getOriginalKHT() {
        return originalKHT;
    }

    public void setOriginalKHT(String originalKHT) {
        this.originalKHT = originalKHT;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileArea() {
        return fileArea;
    }

    public void setFileArea(String fileArea) {
        this.fileArea = fileArea;
    }

    public int getFileGrouping() {
        return fileGrouping;
    }

    public void setFileGrouping(int fileGrouping) {
        this.fileGrouping = fileGrouping;
    }

    public String getFileExtension() {
        return fileExtension;
    }

    public void setFileExtension(String fileExtension) {
        this.fileExtension = fileExtension;
    }
}
