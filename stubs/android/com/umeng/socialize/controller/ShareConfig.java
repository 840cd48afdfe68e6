// Stand-in for the Umeng share SDK (not served by any registry); sharing is not available here.
// The object UMSocialService.getConfig() returns. No sign-in is ever started here, so no
// activity result belongs to an SSO handler.
package com.umeng.socialize.controller;

import com.umeng.socialize.sso.UMSsoHandler;

public class ShareConfig {

    ShareConfig() {
    }

    /** Ignored. */
    public void setSsoHandler(UMSsoHandler handler) {
    }

    /** Always null: no handler waits for an activity result. */
    public UMSsoHandler getSsoHandler(int requestCode) {
        return null;
    }
}
