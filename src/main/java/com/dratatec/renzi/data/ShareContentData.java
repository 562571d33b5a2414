/*
 * Holds what a share sends: a title, a summary and a remark as text, plus two address strings,
 * iconurl and linkurl.
 */
package com.dratatec.renzi.data;

/**
 * What a share sends.
 */
public class ShareContentData {

    private String title;
    private String summary;
    private String remark;
    /**
     * Plain strings with no format check when set, so an empty or malformed value passes straight
     * through to whatever sends the share.
     */
    private String iconurl;
    private String linkurl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getIconurl() {
        return iconurl;
    }

    public void setIconurl(String iconurl) {
        this.iconurl = iconurl;
    }

    public String getLinkurl() {
        return linkurl;
    }

    public void setLinkurl(String linkurl) {
        this.linkurl = linkurl;
    }
}
