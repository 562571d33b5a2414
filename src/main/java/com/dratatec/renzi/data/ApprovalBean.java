/*
 * Holds one entry of an approval list: an int id, a name, an avatar address, a type, status text,
 * a time and a numeric process stage. Implementing Serializable lets one instance travel whole
 * between screens as an extra. Each field stays at its default, null or 0, until set.
 */
package com.dratatec.renzi.data;

import java.io.Serializable;

/**
 * An approval row. process 3: in progress. Passed in intents (ApprovalBean).
 */
public class ApprovalBean implements Serializable {

    /**
     * Fixed, so a serialized copy still reads back after compatible field changes; change it only
     * when old copies must be rejected.
     */
    private static final long serialVersionUID = 1L;

    private int id;
    private String name;
    private String headUrl;
    private String type;
    /**
     * Status is text and process is a number; nothing here keeps the two in agreement.
     */
    private String status;
    private String time;
    private int process;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getProcess() {
        return process;
    }

    public void setProcess(int process) {
        this.process = process;
    }
}
