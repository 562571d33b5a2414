/*
 * Holds one contact's picture, name, phone, company text, two separate ids and a manager flag,
 * with a getter and setter for each.
 */
package com.dratatec.renzi.model;

public class ContactModel {

    //头像
    private String hederPic;

    //姓名
    private String realName;

    //电话
    private String callPhone;

    //单位信息 + 职务
    private String companyInforMation;

    //人员id
    private String personnelId;

    //员工id
    private String employeeId;

    //是否是管理员
    private boolean isManager;


    public String getHederPic() {
        return hederPic;
    }

    public void setHederPic(String hederPic) {
        this.hederPic = hederPic;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getCallPhone() {
        return callPhone;
    }

    public void setCallPhone(String callPhone) {
        this.callPhone = callPhone;
    }

    public String getCompanyInforMation() {
        return companyInforMation;
    }

    public void setCompanyInforMation(String companyInforMation) {
        this.companyInforMation = companyInforMation;
    }

    /**
     * personnelId and employeeId are independent Strings; nothing here requires both to be set or
     * keeps them consistent.
     */
    public String getPersonnelId() {
        return personnelId;
    }

    public void setPersonnelId(String personnelId) {
        this.personnelId = personnelId;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    /**
     * The manager flag uses isManager() and setManager(boolean), so by getter naming its property
     * is manager; the setter writes the isManager field without this because the parameter name
     * differs.
     */
    public boolean isManager() {
        return isManager;
    }

    public void setManager(boolean manager) {
        isManager = manager;
    }
}
