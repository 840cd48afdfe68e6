// Stand-in for the IAppPay billing SDK (not served by any registry): the callback that
// IAppPay.startPay reports to. See IAppPay for the result codes.
package com.iapppay.interfaces.callback;

public interface IPayResultCallback {

    /**
     * @param resultCode IAppPay.PAY_SUCCESS, IAppPay.PAY_CANCEL or IAppPay.PAY_ORDER_PLACED
     * @param signvalue  the signed payment data for IAppPayOrderUtils.checkPayResult, or null
     * @param resultInfo a description of the result
     */
    void onPayResult(int resultCode, String signvalue, String resultInfo);
}
