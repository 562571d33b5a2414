/*
 * Holds one entry of an attachment list. An entry is either the tile that adds files, flagged by
 * addPhoto, or a real file. A real file has a local path, name, extension, size text and two
 * string ids, key and guid, plus progress, status and kind as ints. Every value stays as last set;
 * nothing here keeps the flags and numbers consistent with each other.
 */
package com.dratatec.renzi.data;

/**
 * A file to upload. addPhoto: the "add" tile. status: -1 add tile, 0/1 new, 2 uploading, 3 done;
 * process in percent; classify: MediaFileUtil type, 6 media.
 */
public class UpLoadFileBean {

    /**
     * False on a new instance, which marks a real file; the add tile must be flagged explicitly.
     */
    private boolean addPhoto;
    private String path;
    private String fileName;
    private String fileExtName;
    /**
     * Kept as text, not as a byte count.
     */
    private String fileSize;
    private String key;
    private String guid;
    private int process;
    /**
     * Starts at 0, which the list above counts as new; nothing here sets it to -1 when addPhoto is
     * set, so the caller keeps the two in step.
     */
    private int status;
    /**
     * 0 until set, so an unclassified file reads as kind 0.
     */
    private int classify;

    public boolean isAddPhoto() {
        return addPhoto;
    }

    public void setAddPhoto(boolean addPhoto) {
        this.addPhoto = addPhoto;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileExtName() {
        return fileExtName;
    }

    public void setFileExtName(String fileExtName) {
        this.fileExtName = fileExtName;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public int getProcess() {
        return process;
    }

    public void setProcess(int process) {
        this.process = process;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getClassify() {
        return classify;
    }

    public void setClassify(int classify) {
        this.classify = classify;
    }
}
