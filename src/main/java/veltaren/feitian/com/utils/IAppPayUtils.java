package veltaren.feitian.com.utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/**
 * Builds the order data (transdata) handed to IAppPay.startPay. The ids are the app's merchant
 * settings at IAppPay.
 */
public class IAppPayUtils {

    /** The app's id at IAppPay, as given to IAppPay.init. */
    private static final String APP_ID = "YOUR_IAPPPAY_APP_ID";
    private static final String CURRENCY = "RMB";

    /** The order of goods waresid, numbered cporderid, by user appuserid, for price yuan. */
    public static String getTransdata(int waresid, String cporderid, String appuserid, float price) {
        try {
            JSONObject order = new JSONObject();
            order.put("appid", APP_ID);
            order.put("waresid", waresid);
            order.put("cporderid", cporderid);
            order.put("price", String.format(Locale.US, "%.2f", price));
            order.put("currency", CURRENCY);
            order.put("appuserid", appuserid);
            return order.toString();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
