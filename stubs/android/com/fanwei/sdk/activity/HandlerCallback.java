// Stand-in for the FanWei payment SDK (not served by any registry): the result callback
// interface only. Nothing here calls it.
package com.fanwei.sdk.activity;

public interface HandlerCallback {

    void processResult(int code, String data);
}
