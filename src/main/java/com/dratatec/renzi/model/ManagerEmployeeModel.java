/*
 * Request body for editing one employee. employeeId picks the record, and name, gender,
 * departmentId and postId carry the values to store.
 */
package com.dratatec.renzi.model;

/**
 * Body of ManageEmployeeInforMation.
 */
public class ManagerEmployeeModel {

    private String employeeId;
    private String name;
    /**
     * gender is a plain int, so leaving it unset still yields 0 rather than no value; the string
     * fields stay null until set.
     */
    private int gender;
    private String departmentId;
    private String postId;

    public String getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }
}
