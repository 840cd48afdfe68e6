// Stand-in for the Umeng share SDK (not served by any registry); sharing is not available here.
package com.umeng.socialize.sso;

import android.app.Activity;

public class SinaSsoHandler extends UMSsoHandler {

    public SinaSsoHandler(Activity activity) {
    }
}
