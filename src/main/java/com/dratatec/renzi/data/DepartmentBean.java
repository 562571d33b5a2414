/*
 * Holds one department with its own id and its parent's id, so a list of them can be linked into a
 * tree by matching pId to id.
 */
package com.dratatec.renzi.data;

/**
 * A department node. pId: the parent department.
 */
public class DepartmentBean {

    private String id;
    /**
     * Compared with other nodes' id values; nothing here marks a root, so that is decided by
     * whatever value the source sends.
     */
    private String pId;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getpId() {
        return pId;
    }

    public void setpId(String pId) {
        this.pId = pId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
