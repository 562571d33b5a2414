/*
 * Wraps one string field, name, so that a lone value goes as an object body rather than a bare
 * string.
 */
package com.dratatec.renzi.model;

/**
 * Body carrying one name (CreateAnnouncementType).
 */
public class StringModel {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
