// Stand-in for the IAppPay billing SDK (not served by any registry). It ALWAYS ANSWERS UNPAID:
// startPay takes no money and reports PAY_CANCEL, and IAppPayOrderUtils.checkPayResult returns
// false. Only a test can make it answer paid, through the testPaidResult hook below, which
// nothing in the app or the stand-ins sets.
package com.iapppay.sdk.main;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.iapppay.interfaces.callback.IPayResultCallback;

public final class IAppPay {

    /** Paid; the caller must still verify signvalue with IAppPayOrderUtils.checkPayResult. */
    public static final int PAY_SUCCESS = 0;
    /** Not paid: cancelled. The only code startPay reports unless a test sets the hook. */
    public static final int PAY_CANCEL = 2;
    /** Order placed, result not known yet (the app only shows a message for it). */
    public static final int PAY_ORDER_PLACED = 4;

    /** The signvalue reported with a test result; checkPayResult accepts it only then. */
    public static final String TEST_SIGN = "test-paid-sign";

    /**
     * TEST HOOK, for test code only; null (unpaid) everywhere else. When not null, startPay
     * reports this result code with signvalue {@link #TEST_SIGN}, and
     * IAppPayOrderUtils.checkPayResult accepts that signvalue. A test sets it to
     * {@link #PAY_SUCCESS} to see a paid result, and sets it back to null afterwards.
     */
    public static volatile Integer testPaidResult;

    private IAppPay() {
    }

    /** Does nothing here. */
    public static void init(Activity activity, int screenType, String appId) {
    }

    /**
     * Takes no payment. Reports, posted to the main thread, PAY_CANCEL with a null signvalue,
     * or the test hook's result when a test has set one.
     */
    public static void startPay(Activity activity, String transdata,
                                final IPayResultCallback callback) {
        if (callback == null) {
            return;
        }
        final Integer testResult = testPaidResult;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (testResult != null) {
                    callback.onPayResult(testResult, TEST_SIGN, "test result");
                } else {
                    callback.onPayResult(PAY_CANCEL, null, "payment is not available");
                }
            }
        });
    }
}
