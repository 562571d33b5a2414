/*
 * Request body that turns an application on or off; id picks it and state holds 1 or 0, with an
 * unset state reading 0.
 */
package com.dratatec.renzi.model.req;

/**
 * Turns an application on (1) or off (0).
 */
public class UpApplyParameter {

    private String id;
    private int state;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
