/*
 * Holds a department's id, name and parent id through plain accessors; each stays null until set.
 */
package com.dratatec.renzi.model;

/**
 * A department: body and reply of its creation.
 */
public class DepartmentModel {

    private String id;
    private String departmentName;
    /**
     * Nothing checks that this differs from id or names an existing department.
     */
    private String parentDepartmentId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getParentDepartmentId() {
        return parentDepartmentId;
    }

    public void setParentDepartmentId(String parentDepartmentId) {
        this.parentDepartmentId = parentDepartmentId;
    }
}
