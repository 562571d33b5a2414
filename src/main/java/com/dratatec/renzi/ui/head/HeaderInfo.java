/*
 * Serializable holder for a display name, URI string and id, plus a bitmap field that the
 * constructor leaves null.
 */
package com.dratatec.renzi.ui.head;

import android.graphics.Bitmap;

import java.io.Serializable;

public class HeaderInfo implements Serializable {

    public Bitmap bitmap;
    public String presentName;
    public String uri;
    public String id;

    public HeaderInfo(String presentName, String uri, String id) {
        this.presentName = presentName;
        this.uri = uri;
        this.id = id;
    }

}
