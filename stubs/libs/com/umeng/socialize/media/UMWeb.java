// Stand-in for the Umeng share SDK's com.umeng.socialize.media.UMWeb (no registry serves the SDK):
// a web link to share, with title, description and thumbnail (BaseMediaObject).
package com.umeng.socialize.media;

public class UMWeb extends BaseMediaObject {
    private final String url;

    public UMWeb(String url) {
        this.url = url;
    }

    public String toUrl() {
        return url;
    }
}
