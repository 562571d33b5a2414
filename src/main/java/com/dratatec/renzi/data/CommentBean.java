/*
 * Holds one comment, all as strings: an id, the text, a sender name, a receiver name, an image
 * address and a creation time. Every field is null until its setter is called, and nothing here
 * checks the values.
 */
package com.dratatec.renzi.data;

/**
 * A comment row.
 */
public class CommentBean {

    /**
     * A string, so ids are compared as text, not as numbers.
     */
    private String id;
    private String content;
    private String senderName;
    private String receiverName;
    private String photoUrl;
    /**
     * Kept as text exactly as given; nothing here parses it as a time.
     */
    private String cerationTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getCerationTime() {
        return cerationTime;
    }

    public void setCerationTime(String cerationTime) {
        this.cerationTime = cerationTime;
    }
}
