/*
 * Activity with no added behavior, so the inherited Umeng WXCallbackActivity does all the WeChat
 * callback handling.
 */
package veltaren.feitian.com.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity
{
    public WXEntryActivity()
    {
        super();
    }
}
