// Stand-in for the IAppPay billing SDK (not served by any registry). It always answers unpaid:
// checkPayResult returns false.
package com.iapppay.sdk.main;

public final class IAppPayOrderUtils {

    private IAppPayOrderUtils() {
    }

    /** Whether signvalue is a valid payment signature: never, here. */
    public static boolean checkPayResult(String signvalue, String publicKey) {
        return false;
    }
}
