// Stand-in for the Umeng share SDK (not served by any registry); sharing is not available here.
// The SDK's log helper; forwards to android.util.Log.
package com.umeng.socialize.utils;

public final class Log {

    private Log() {
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
