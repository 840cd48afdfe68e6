/*
 * Gives Umeng's WeChat callback activity an entry point in this package, adding nothing.
 */
package veltaren.com.duotian.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
