/*
 * Request body for creating an announcement. The text parts, sender, type id and flag go as
 * strings, and receiverType is an int. receivers maps each chosen receiver's id to a name, and
 * files lists attachment guids.
 */
package com.dratatec.renzi.model;

import java.util.List;
import java.util.Map;

/**
 * Body of CreateAnnouncement. receivers: id to name; files: guids.
 */
public class PostAnnouncementModel {

    private String title;
    private String subTitle;
    private String content;
    private String sender;
    private String typeId;
    private String flag;
    private int receiverType;
    /**
     * Keys are receiver ids, so each receiver can appear only once; putting the same id again
     * replaces the stored name instead of adding an entry.
     */
    private Map<String, String> receivers;
    /**
     * Holds guid strings only, not file data; it stays null until set.
     */
    private List<String> files;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public int getReceiverType() {
        return receiverType;
    }

    public void setReceiverType(int receiverType) {
        this.receiverType = receiverType;
    }

    public Map<String, String> getReceivers() {
        return receivers;
    }

    public void setReceivers(Map<String, String> receivers) {
        this.receivers = receivers;
    }

    public List<String> getFiles() {
        return files;
    }

    public void setFiles(List<String> files) {
        this.files = files;
    }
}
