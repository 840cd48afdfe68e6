// Stand-in for the Umeng share SDK (not served by any registry); sharing is not available here.
// Base of the SSO handlers; none of them signs in anywhere.
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {

    /** Takes an activity result meant for this handler; does nothing here. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
