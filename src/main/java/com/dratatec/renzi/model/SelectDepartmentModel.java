/*
 * One selected department, reduced to the id and departmentName that the JSON for the web pages
 * carries.
 */
package com.dratatec.renzi.model;

/**
 * A selected department, as JSON for the web pages.
 */
public class SelectDepartmentModel {

    private String id;
    private String departmentName;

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
}
