/*
 * One selected person, reduced to id, name and headGuid for the web pages' JSON; headGuid is a
 * guid string for the head image, not image data.
 */
package com.dratatec.renzi.model;

/**
 * A selected person, as JSON for the web pages.
 */
public class SelectPersonModel {

    private String id;
    private String name;
    private String headGuid;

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

    public String getHeadGuid() {
        return headGuid;
    }

    public void setHeadGuid(String headGuid) {
        this.headGuid = headGuid;
    }
}
