// Stand-in for the IAppPay billing SDK (not served by any registry). It always answers unpaid:
// checkPayResult returns false, except for the test signvalue while a test has set
// IAppPay.testPaidResult.
package com.iapppay.sdk.main;

public final class IAppPayOrderUtils {

    private IAppPayOrderUtils() {
    }

    /** Whether signvalue is a valid payment signature: false, unless the test hook is set. */
    public static boolean checkPayResult(String signvalue, String publicKey) {
        return IAppPay.testPaidResult != null && IAppPay.TEST_SIGN.equals(signvalue);
    }
}
