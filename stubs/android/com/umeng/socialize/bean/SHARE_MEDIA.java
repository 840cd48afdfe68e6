// Stand-in for the Umeng share SDK (not served by any registry); sharing is not available here.
// The share targets the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    SINA,
    QZONE,
    WEIXIN,
    WEIXIN_CIRCLE
}
