/*
 * Holds one row of COMPANY_SCALE as mutable fields in the same order as the table's columns;
 * CompanyScaleDao fills it through the all-arguments constructor or the setters and reads it back
 * through the getters.
 */
package com.dratatec.renzi.greendao.bean;

/**
 * A company size of the size dictionary (table COMPANY_SCALE).
 */
public class CompanyScale {
    /**
     * The primary key in the _id column; being primitive it is never null, and it stays 0 until
     * set or until an insert writes back the row id.
     */
    private long id;
    private String code;
    private String parentCode;
    private String name;
    private String namePinyinAcronym;
    private String namePinyin;
    /**
     * Stored in the NOT NULL HIERARCHY column.
     */
    private int hierarchy;
    private String dataVersion;
    /**
     * Written to IS_SELECTED as 1 or 0.
     */
    private boolean isSelected;

    /**
     * The parameter order is the column order, which CompanyScaleDao.readEntity relies on when it
     * passes cursor values by position.
     */
    public CompanyScale(long id, String code, String parentCode, String name, String namePinyinAcronym, String namePinyin, int hierarchy, String dataVersion, boolean isSelected) {
        this.id = id;
        this.code = code;
        this.parentCode = parentCode;
        this.name = name;
        this.namePinyinAcronym = namePinyinAcronym;
        this.namePinyin = namePinyin;
        this.hierarchy = hierarchy;
        this.dataVersion = dataVersion;
        this.isSelected = isSelected;
    }

    /**
     * Leaves id and hierarchy at 0, the strings null and isSelected false.
     */
    public CompanyScale() {
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCode() {
        return this.code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getParentCode() {
        return this.parentCode;
    }

    public void setParentCode(String parentCode) {
        this.parentCode = parentCode;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNamePinyinAcronym() {
        return this.namePinyinAcronym;
    }

    public void setNamePinyinAcronym(String namePinyinAcronym) {
        this.namePinyinAcronym = namePinyinAcronym;
    }

    public String getNamePinyin() {
        return this.namePinyin;
    }

    public void setNamePinyin(String namePinyin) {
        this.namePinyin = namePinyin;
    }

    public int getHierarchy() {
        return this.hierarchy;
    }

    public void setHierarchy(int hierarchy) {
        this.hierarchy = hierarchy;
    }

    public String getDataVersion() {
        return this.dataVersion;
    }

    public void setDataVersion(String dataVersion) {
        this.dataVersion = dataVersion;
    }

    public boolean getIsSelected() {
        return this.isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
