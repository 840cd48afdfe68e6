// Stand-in for the Umeng share SDK (not served by any registry); sharing is not available here.
// Content setters are ignored; postShare never shares and always reports STATUS_NOT_AVAILABLE,
// never success.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;

public class UMSocialService {

    /** The status every postShare reports: sharing is not available in this build. */
    public static final int STATUS_NOT_AVAILABLE = -1;

    private final ShareConfig config = new ShareConfig();

    UMSocialService() {
    }

    public ShareConfig getConfig() {
        return config;
    }

    public void setShareContent(String content) {
    }

    public void setShareMedia(UMImage image) {
    }

    public void setShareMedia(CircleShareContent content) {
    }

    /**
     * Shares nothing. The listener, if any, gets onStart() now and then, on the main thread,
     * onComplete(platform, STATUS_NOT_AVAILABLE, entity).
     */
    public void postShare(Activity activity, final SHARE_MEDIA platform,
                          final SocializeListeners.SnsPostListener listener) {
        if (listener == null) {
            return;
        }
        listener.onStart();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, STATUS_NOT_AVAILABLE, new SocializeEntity());
            }
        });
    }
}
