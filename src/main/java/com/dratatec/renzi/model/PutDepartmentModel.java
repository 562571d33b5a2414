/*
 * Request body for updating a department; departmentId picks it, departmentName carries the name,
 * and parentDepartmentId names the department it sits under.
 */
package com.dratatec.renzi.model;

/**
 * Body of a department update.
 */
public class PutDepartmentModel {

    /**
     * All three fields are strings and stay null until set.
     */
    private String departmentId;
    private String departmentName;
    private String parentDepartmentId;

    public String getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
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
