/*
 * Holds one employee's profile: identity, gender, photo, phone, company, department and post, a
 * manager flag, counts and levels for three gift kinds, and a receive count. It implements
 * Serializable so a whole record can travel in an intent. Its fields are all Strings, ints or a
 * boolean, which serialize without extra work. The class stores values only and computes nothing,
 * so counts and levels never update each other.
 */
package com.dratatec.renzi.model;

import java.io.Serializable;

/**
 * An employee's information. gender: 1 male, 0 female. Passed in intents (USER_BEAN).
 */
public class EmployeeInforModel implements Serializable {

    /**
     * Fixed at 1, so a record serialized before fields were added still reads back, with the new
     * fields at their defaults.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    /**
     * Primitive int, so a record without gender reads 0, the female value; this field has no
     * separate unset value.
     */
    private int gender;
    private String photo;
    private String cellPhone;
    private String companyId;
    private String departmentId;
    private String departmentName;
    private String postId;
    private String postName;
    /**
     * Defaults to false, so a record missing this value reads as not a manager.
     */
    private boolean manager;
    /**
     * flowers, cakes and eggs are raw counts; no setter touches another field, so changing a count
     * leaves the matching level as it was.
     */
    private int flowers;
    private int cakes;
    private int eggs;
    /**
     * Set only from outside; this class holds no mapping from a count to a level.
     */
    private int flowerLevel;
    private int cakeLevel;
    private int eggLevel;
    /**
     * Stored apart from the three gift counts and never summed here, so it need not equal flowers
     * + cakes + eggs.
     */
    private int receiveCount;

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

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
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

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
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

    public boolean isManager() {
        return manager;
    }

    public void setManager(boolean manager) {
        this.manager = manager;
    }

    public int getFlowers() {
        return flowers;
    }

    public void setFlowers(int flowers) {
        this.flowers = flowers;
    }

    public int getCakes() {
        return cakes;
    }

    public void setCakes(int cakes) {
        this.cakes = cakes;
    }

    public int getEggs() {
        return eggs;
    }

    public void setEggs(int eggs) {
        this.eggs = eggs;
    }

    public int getFlowerLevel() {
        return flowerLevel;
    }

    public void setFlowerLevel(int flowerLevel) {
        this.flowerLevel = flowerLevel;
    }

    public int getCakeLevel() {
        return cakeLevel;
    }

    public void setCakeLevel(int cakeLevel) {
        this.cakeLevel = cakeLevel;
    }

    public int getEggLevel() {
        return eggLevel;
    }

    public void setEggLevel(int eggLevel) {
        this.eggLevel = eggLevel;
    }

    public int getReceiveCount() {
        return receiveCount;
    }

    public void setReceiveCount(int receiveCount) {
        this.receiveCount = receiveCount;
    }
}
