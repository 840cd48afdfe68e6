package com.umeng.socialize.controller;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.ArrayList;
import java.util.List;

/** For SettingsTest (issue 11): the share stand-in, noting each platform a share is posted to. */
public class SettingsShareRecorder extends UMSocialService {
    public final List<SHARE_MEDIA> posted = new ArrayList<>();

    @Override
    public void postShare(Activity activity, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
        posted.add(platform);
        super.postShare(activity, platform, listener);
    }
}
