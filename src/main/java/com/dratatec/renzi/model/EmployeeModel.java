/*
 * Holds a short employee record, with id, name, photo and cell phone, through plain accessors with
 * no checks; each field stays null until set.
 */
package com.dratatec.renzi.model;

/**
 * An employee (the company manager who handles a join request).
 */
public class EmployeeModel {

    private String id;
    private String name;
    private String photo;
    /**
     * Kept as a string, so leading zeros and a leading plus sign survive.
     */
    private String cellPhone;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getCellPhone() {
        return cellPhone;
    }

    public void setCellPhone(String cellPhone) {
        this.cellPhone = cellPhone;
    }
}
