// Stand-in for the Umeng share SDK (not served by any registry); sharing is not available here.
// Content for a WeChat Moments share; nothing is done with it.
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.UMImage;

public class CircleShareContent {

    public CircleShareContent() {
    }

    public void setShareContent(String shareContent) {
    }

    public void setTitle(String title) {
    }

    public void setShareImage(UMImage shareImage) {
    }
}
