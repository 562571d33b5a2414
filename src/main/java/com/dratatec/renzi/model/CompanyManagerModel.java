/*
 * Holds the profile fields sent to update a company manager: name, picture, gender, department and
 * post as id and name pairs, and birthday. The class only stores what is set and does no checks.
 */
package com.dratatec.renzi.model;

/**
 * Body of PUT /api/Company/CompanyManager. genderType: 1 male, 0 female, 2 unset.
 */
public class CompanyManagerModel {

    private String name;
    private String hederPic;
    /**
     * An unset int reads 0, which the coding above treats as female rather than 2 unset, so set 2
     * explicitly when gender is unknown.
     */
    private int genderType;
    /**
     * Ids and names are separate fields, so a department change sets both departmentId and
     * departmentName; the same holds for postId and postName.
     */
    private String departmentId;
    private String departmentName;
    private String postId;
    private String postName;
    private String birthday;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHederPic() {
        return hederPic;
    }

    public void setHederPic(String hederPic) {
        this.hederPic = hederPic;
    }

    public int getGenderType() {
        return genderType;
    }

    public void setGenderType(int genderType) {
        this.genderType = genderType;
    }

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

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getPostName() {
        return postName;
    }

    public void setPostName(String postName) {
        this.postName = postName;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }
}
