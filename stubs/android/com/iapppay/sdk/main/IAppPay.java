// Stand-in for the IAppPay billing SDK (not served by any registry). It always answers unpaid:
// startPay takes no money and reports PAY_CANCEL.
package com.iapppay.sdk.main;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.iapppay.interfaces.callback.IPayResultCallback;

public final class IAppPay {

    /** Not paid: cancelled. */
    public static final int PAY_CANCEL = 2;

    private IAppPay() {
    }

    /** Does nothing here. */
    public static void init(Activity activity, int screenType, String appId) {
    }

    /** Takes no payment. Reports, posted to the main thread, PAY_CANCEL with a null signvalue. */
    public static void startPay(Activity activity, String transdata,
                                final IPayResultCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onPayResult(PAY_CANCEL, null, "payment is not available");
            }
        });
    }
}
