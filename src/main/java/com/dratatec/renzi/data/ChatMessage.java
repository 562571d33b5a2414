/*
 * Holds one chat message's text and its direction.
 */
package com.dratatec.renzi.data;

/**
 * A chat message. type: true incoming, false sent.
 */
public class ChatMessage {

    /**
     * Defaults to false, so a message whose direction is never set counts as sent.
     */
    private boolean type;
    private String content;

    public boolean isType() {
        return type;
    }

    public void setType(boolean type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
