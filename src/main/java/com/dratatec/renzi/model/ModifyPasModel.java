package com.dratatec.renzi.model;

/**
 * Setters only; nothing here reads either value back.
 */
public class ModifyPasModel {

    private String Upassword;
    private String Npassword;

    public void setUpassword(String upassword) {
        Upassword = upassword;
    }

    public void setNpassword(String npassword) {
        Npassword = npassword;
    }
}
