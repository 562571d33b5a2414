/*
 * A post (job title) row with its id and name, plus a selected flag that the client toggles when
 * the post is picked in a list.
 */
package com.dratatec.renzi.model;

/**
 * A post (job title). selected is kept on the client.
 */
public class PostModel {

    private String id;
    private String postName;
    /**
     * Starts false on every new object, so rows parsed again come back unselected.
     */
    private boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPostName() {
        return postName;
    }

    public void setPostName(String postName) {
        this.postName = postName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
