// Stand-in for the IAppPay billing SDK (not served by any registry): the callback that
// IAppPay.startPay reports to, with a result code (IAppPay.PAY_CANCEL here), the signed payment
// data for IAppPayOrderUtils.checkPayResult (or null) and a description.
package com.iapppay.interfaces.callback;

public interface IPayResultCallback {

    void onPayResult(int resultCode, String signvalue, String resultInfo);
}
