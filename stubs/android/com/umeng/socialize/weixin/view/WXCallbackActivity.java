// Stand-in for the Umeng share SDK (not served by any registry); sharing is not available here.
// Base of the app's wxapi.WXEntryActivity, which WeChat would open with a share result. There
// is no WeChat link here, so it handles nothing and closes at once.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    public WXCallbackActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
