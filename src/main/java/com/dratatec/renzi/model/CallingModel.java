/*
 * Holds one contact's picture, id, name, department text and phone as Strings with plain getters
 * and setters; CallLogListModel.Data carries the same five fields plus a call time and a title
 * flag.
 */
package com.dratatec.renzi.model;

public class CallingModel {

    //用户头像
    private String headerPic;

    //用户id
    private String callMemberId;

    //用户名
    private String name;

    //用户单位 + 职务信息
    private String memberDepartmentInformation;

    //手机号码
    private String memberPhone;

    public String getHeaderPic() {
        return headerPic;
    }

    public void setHeaderPic(String headerPic) {
        this.headerPic = headerPic;
    }

    public String getCallMemberId() {
        return callMemberId;
    }

    public void setCallMemberId(String callMemberId) {
        this.callMemberId = callMemberId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMemberDepartmentInformation() {
        return memberDepartmentInformation;
    }

    public void setMemberDepartmentInformation(String memberDepartmentInformation) {
        this.memberDepartmentInformation = memberDepartmentInformation;
    }

    /**
     * memberPhone is kept as a String, so formatting and leading zeros stay as given and nothing
     * checks that it is a valid number.
     */
    public String getMemberPhone() {
        return memberPhone;
    }

    public void setMemberPhone(String memberPhone) {
        this.memberPhone = memberPhone;
    }
}
