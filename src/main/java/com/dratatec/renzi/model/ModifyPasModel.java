/*
 * Holds two password Strings, Upassword and Npassword, with setters and getters and no checks on
 * length, equality or null.
 */
package com.dratatec.renzi.model;

public class ModifyPasModel {

    private String Upassword;
    private String Npassword;

    public void setUpassword(String upassword) {
        Upassword = upassword;
    }

    public void setNpassword(String npassword) {
        Npassword = npassword;
    }

    public String getUpassword() {
        return Upassword;
    }

    public String getNpassword() {
        return Npassword;
    }
}
