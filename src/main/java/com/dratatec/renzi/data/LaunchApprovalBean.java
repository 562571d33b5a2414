package com.dratatec.renzi.data;

/**
 * A kind of approval that can be started.
 */
public class LaunchApprovalBean {

    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
