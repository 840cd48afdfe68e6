// Stand-in for the Umeng share SDK (not served by any registry); sharing is not available here.
package com.umeng.socialize.sso;

import android.app.Activity;

public class QZoneSsoHandler extends UMSsoHandler {

    public QZoneSsoHandler(Activity activity, String appId, String appKey) {
    }

    /** Does nothing here. */
    public void addToSocialSDK() {
    }
}
