// Stand-in for the Umeng share SDK (not served by any registry); sharing is not available here.
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

public final class SocializeListeners {

    private SocializeListeners() {
    }

    /** Told when a share starts and how it ended. */
    public interface SnsPostListener {
        void onStart();

        /**
         * @param statusCode here always {@link com.umeng.socialize.controller.UMSocialService#STATUS_NOT_AVAILABLE}
         */
        void onComplete(SHARE_MEDIA platform, int statusCode, SocializeEntity entity);
    }
}
