/*
 * Holds the member's own profile as strings plus an int gender; MemberInforMationModel carries one
 * in its personnel field.
 */
package com.dratatec.renzi.model;

/**
 * The member's own data. gender: 1 male, 0 female, 2 unset; birthday "yyyy-MM-dd HH:mm:ss".
 */
public class PersonnelModel {

    private String id;
    private String name;
    /**
     * Three values are documented: 1 male, 0 female and 2 unset. Because an int starts at 0, a
     * freshly built object reads the female value until set.
     */
    private int gender;
    private String cellPhone;
    /**
     * Kept as a string, so code that needs a date must parse the "yyyy-MM-dd HH:mm:ss" form
     * itself, for example "1990-05-01 00:00:00".
     */
    private String birthday;
    private String headPic;
    private String email;
    private String weChat;
    private String qq;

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

    public String getCellPhone() {
        return cellPhone;
    }

    public void setCellPhone(String cellPhone) {
        this.cellPhone = cellPhone;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getWeChat() {
        return weChat;
    }

    public void setWeChat(String weChat) {
        this.weChat = weChat;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }
}
