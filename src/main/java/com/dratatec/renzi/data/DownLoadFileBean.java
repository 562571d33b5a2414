/*
 * Tracks one file download for a list row. Strings hold the file's url, key, name, path and size,
 * and ints hold progress, status and kind. Every field keeps whatever was last set; nothing here
 * moves status or process forward.
 */
package com.dratatec.renzi.data;

/**
 * A file to download. status: 2 downloading, 3 done; process in percent; classify: MediaFileUtil type.
 */
public class DownLoadFileBean {

    private String url;
    private String key;
    private String name;
    private String path;
    /**
     * Kept as text, so no arithmetic is done on it here; FileInfo holds byte counts as longs
     * instead.
     */
    private String size;
    /**
     * Nothing here clamps it, so a value above 100 is stored as given.
     */
    private int process;
    /**
     * Starts at 0, which is neither of the two values listed above, until the download code sets
     * it.
     */
    private int status;
    private int classify;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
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
