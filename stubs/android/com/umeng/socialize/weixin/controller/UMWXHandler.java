// Stand-in for the Umeng share SDK (not served by any registry); sharing is not available here.
// The WeChat share handler; registers nothing.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

public class UMWXHandler {

    public UMWXHandler(Context context, String appId, String appSecret) {
    }

    /** Ignored (true would mean WeChat Moments rather than a chat). */
    public void setToCircle(boolean toCircle) {
    }

    /** Does nothing here. */
    public void addToSocialSDK() {
    }
}
