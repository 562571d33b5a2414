/*
 * Wraps the unread message count from a reply; count reads 0 until set.
 */
package com.dratatec.renzi.model;

/**
 * Number of unread messages.
 */
public class MessageCountModel {

    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
