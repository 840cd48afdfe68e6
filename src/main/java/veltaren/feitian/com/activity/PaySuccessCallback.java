/*
 * Handles a payment confirmation reply for a given ActPay. It shows the server's message and, when
 * that message equals the success text, sets ActPay.success and finishes the activity. A reply
 * that cannot be parsed is only logged, and errors, cancellation and finish do nothing.
 */
package veltaren.feitian.com.activity;

import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

// Handles the server reply to a payment confirmation request.
class PaySuccessCallback implements Callback.CommonCallback<String> {
    /**
     * Used both as the Context for toasts and as the screen to finish on success.
     */
    private final ActPay activity;

    PaySuccessCallback(ActPay activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String o) {
        try {
            JSONObject object = new JSONObject(o);
            Toast.makeText(activity, object.getString("message"), Toast.LENGTH_LONG).show();
            if (object.getString("message").equals("支付成功")) {
                ActPay.success = true;
                activity.finish();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable throwable, boolean b) {

    }

    @Override
    public void onCancelled(Callback.CancelledException e) {

    }

    @Override
    public void onFinished() {

    }
}
