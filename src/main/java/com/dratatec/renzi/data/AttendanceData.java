/*
 * Holds one person's avatar address, name and time for an attendance list, all as strings.
 */
package com.dratatec.renzi.data;

/**
 * A person in an attendance statement.
 */
public class AttendanceData {

    private String headUrl;
    private String name;
    /**
     * Kept as text exactly as given; nothing here parses or formats it.
     */
    private String time;

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
