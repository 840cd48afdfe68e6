// Stand-in for the Umeng share SDK (not served by any registry); sharing is not available here.
package com.umeng.socialize.controller;

public final class UMServiceFactory {

    private UMServiceFactory() {
    }

    /** Returns a new share service; the descriptor is ignored. */
    public static UMSocialService getUMSocialService(String descriptor) {
        return new UMSocialService();
    }
}
