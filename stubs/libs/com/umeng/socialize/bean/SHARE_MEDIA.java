// Stand-in for the Umeng share SDK's com.umeng.socialize.bean.SHARE_MEDIA (no registry serves the
// SDK): the share targets the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ,
    WEIXIN,
    WEIXIN_CIRCLE
}
