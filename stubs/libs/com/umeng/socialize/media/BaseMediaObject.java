// Stand-in for the Umeng share SDK's com.umeng.socialize.media.BaseMediaObject (no registry serves
// the SDK): the common part of what can be shared.
package com.umeng.socialize.media;

public abstract class BaseMediaObject {
    protected String mTitle;
    protected String mDescription;
    protected UMImage mThumb;

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public void setDescription(String description) {
        this.mDescription = description;
    }

    public void setThumb(UMImage thumb) {
        this.mThumb = thumb;
    }

    public String getTitle() {
        return mTitle;
    }
}
