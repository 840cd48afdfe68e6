/*
 * Checkout screen. It gets the total, per-item quantities and cart items through the intent, and
 * lets the user pick one of two payment methods, tracked in the states map. The pay button posts
 * the cart to the jubaopay path. A status of -1 shows the error. A balance payment that succeeds
 * stores the new money and finishes. A "can pay" reply launches the IAppPay SDK, whose signed
 * result is verified. The public static success flag is set whenever either path completes.
 */
package veltaren.feitian.com.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.iapppay.interfaces.callback.IPayResultCallback;
import com.iapppay.sdk.main.IAppPay;
import com.iapppay.sdk.main.IAppPayOrderUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import veltaren.feitian.com.R;
import veltaren.feitian.com.application.MyApplication;
import veltaren.feitian.com.bean.GouwucarBean;
import veltaren.feitian.com.bean.LoginBean;
import veltaren.feitian.com.path.Path;
import veltaren.feitian.com.utils.IAppPayUtils;
import veltaren.feitian.com.utils.MyToolBar;
import veltaren.feitian.com.utils.SharedPrefHelper;
import veltaren.feitian.com.utils.UserHelper;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ActPay extends AppCompatActivity {
    private Toolbar toolbar;
    private TextView text_pay_count;
    private TextView text_pay_remain;
    private Button btn_pay_immediately;
    private JSONObject object;
    private RadioButton radioButton_pay_integral;
    private RadioButton radioButton_pay_jubao;
    private RadioButton radioButton_pay_remain;
    private List<GouwucarBean.Gouwulist> gouwuData;
    /**
     * Holds the keys "yue" and "aibei". onCreate and each radio listener leave exactly one of them
     * true, and "aibei" starts out true.
     */
    private Map<String, Boolean> states = new HashMap<String, Boolean>();
    public static boolean success = false;//支付是否成功
    /**
     * Set to "payjb" or "yue" on each click. It is sent with the request and checked again when
     * the reply arrives.
     */
    private String type = null;
    /**
     * Runs parallel to gouwuData: nums.get(i) is the quantity for cart item i, so it needs at
     * least as many entries as the cart.
     */
    private ArrayList<Integer> nums;
    private ProgressDialog dialog;

    /**
     * Shown only for balance payments. Because it cannot be cancelled, only the reply handlers can
     * dismiss it.
     */
    private void DialogShow() {//支付中的进度对话框
        dialog = new ProgressDialog(this);
        dialog.setMessage("支付中，请稍等.....");
        dialog.setTitle("支付中");
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setCancelable(false);//对话框不可取消
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_pay);
        MyApplication.getInstance().addActivity(this);
        toolbar = (Toolbar) findViewById(R.id.custom_toolBar);
        text_pay_count = (TextView) findViewById(R.id.text_pay_count);
        text_pay_remain = (TextView) findViewById(R.id.text_pay_remain);
        radioButton_pay_jubao = (RadioButton) findViewById(R.id.radioButton_pay_jubao);
        radioButton_pay_integral = (RadioButton) findViewById(R.id.radioButton_pay_integral);
        radioButton_pay_remain = (RadioButton) findViewById(R.id.radioButton_pay_remain);
        btn_pay_immediately = (Button) findViewById(R.id.btn_pay_immediately);

        // Shows the cached "money" string, falling back to the stored user's money when that
        // preference is absent.
        text_pay_remain.setText(SharedPrefHelper.getString(this, "money", "" + UserHelper.read(this).getMoney()));

        Intent intent = getIntent();
        states.put("yue", false);
        states.put("aibei", true);
        MyToolBar.toolbarShow(this, toolbar, false, "结算", true, true);
        // This text is later parsed with Float.parseFloat for the SDK, so the "money" extra must
        // be a plain number.
        text_pay_count.setText(intent.getStringExtra("money"));
        nums = intent.getIntegerArrayListExtra("num");
        Log.i("size", "" + nums.size());
        /*将购物车数据通过意图传过来,用于创建订单*/
        Bundle bundle = intent.getBundleExtra("gouwu");
        // The "gouwu" Bundle must be present; its "gouwu" entry is cast unchecked to the cart
        // list.
        gouwuData = (List<GouwucarBean.Gouwulist>) bundle.getSerializable("gouwu");

        //余额支付还是爱贝支付按钮
        radioButton_pay_jubao.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each listener unchecks the other button itself, so the two act as exclusive
                // choices. Only the change to checked updates states; the unchecked callback this
                // sets off on the other button is ignored.
                if (isChecked) {
                    radioButton_pay_jubao.setChecked(true);
                    radioButton_pay_remain.setChecked(false);
                    states.put("aibei", true);
                    states.put("yue", false);
                }
            }
        });

        radioButton_pay_remain.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    radioButton_pay_jubao.setChecked(false);
                    radioButton_pay_remain.setChecked(true);
                    states.put("aibei", false);
                    states.put("yue", true);
                }
            }
        });
        btn_pay_immediately.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View view) {
                // Unboxing is safe here because onCreate always puts the "aibei" key.
                if (states.get("aibei")) {
                    type = "payjb";
                } else {
                    DialogShow();
                    type = "yue";
                }
                RequestParams requestParams = new RequestParams(Path.jubaopay);
                requestParams.addParameter("uid", UserHelper.read(ActPay.this).getUid());
                requestParams.addParameter("key", UserHelper.read(ActPay.this).getKey());
                // Example: a two-item cart sends shop[0][qishu], shop[0][id], shop[0][sum], then
                // the same three keys for shop[1].
                for (int i = 0; i < gouwuData.size(); i++) {
                    requestParams.addParameter("shop[" + i + "][qishu]", gouwuData.get(i).qishu);
                    requestParams.addParameter("shop[" + i + "][id]", gouwuData.get(i).shopid);
                    requestParams.addParameter("shop[" + i + "][sum]", nums.get(i).toString());
                }
                requestParams.addParameter("type", type);
                x.http().post(requestParams, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String o) {
                        try {
                            Log.i("size", "size = " + o);
                            object = new JSONObject(o);
                            String msg = object.getString("message");
                            // A status of -1 is the only failure case handled. It closes any
                            // dialog and shows the message.
                            if (object.getInt("status") == -1) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                Toast.makeText(ActPay.this, msg, Toast.LENGTH_SHORT).show();
                            } else {
                                // Every reply with a status other than -1 must carry dingdancode.
                                // If it is missing, a JSONException skips the rest, and only
                                // onFinished closes the dialog.
                                String dingdanCode = object.getString("dingdancode");

                                // The success text ends a balance payment. For the other type it
                                // only closes the dialog.
                                if (msg.equals("支付成功")) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            dialog.dismiss();

                                        }
                                    });
                                    if (type.equals("yue")) {

                                        // The bean exists only to carry the new money into
                                        // saveMoney. The balance label is then refreshed from the
                                        // stored user.
                                        LoginBean bean = new LoginBean();
                                        bean.setMoney(Float.parseFloat(object.getString("money")));
                                        UserHelper.saveMoney(ActPay.this, bean, bean.getMoney(), bean.getScore());
                                        text_pay_remain.setText(UserHelper.read(ActPay.this).getMoney() + "");
                                        success = true;
                                        finish();
                                    }

                                }
                                // Shown for every reply other than -1, including the success and
                                // "can pay" replies.
                                Toast.makeText(ActPay.this, msg, Toast.LENGTH_LONG).show();

                                // SDK path: the server's order code, the user's uid and the total
                                // parsed from the count label build the transaction data.
                                if (msg.equals("可以支付了")) {//可以支付了，则调用SDK
                                    IAppPay.startPay(ActPay.this, IAppPayUtils.getTransdata(1, dingdanCode, UserHelper.read(ActPay.this).getUid(), Float.parseFloat(text_pay_count.getText().toString())), new IPayResultCallback() {//设置成接口回调
                                        @Override
                                        public void onPayResult(int resultCode, String signvalue, String resultInfo) {
                                            // Only code 0 can mark success, and only after the
                                            // sign value passes the check below. Codes 2 and 4
                                            // just show a toast, and any other code is ignored.
                                            switch (resultCode) {
                                                case 0:
                                                    // The sign value is checked against the embedded
                                                    // public key, and only a passing check finishes with
                                                    // success.
                                                    boolean payState = IAppPayOrderUtils.checkPayResult(signvalue, "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC84rYoO1Q6FtL5MBgO4UThhTp3WmqzcWpmeNVSj1hT/yS+qQ2d5Qm1DKRpxceCDn8TPmcUh+Ah67lVr/LukL7BlpbSgKjIK3Iunc5e7wcMVPxnjz30J81j39wpch2YcqOV5JX5oVtiI5lqA3WrDMGpoSc3/GTX28z8GSy6AQtJMQIDAQAB+GuFn9K75KFNEjdc3ZaRRmjSW6GA1ZLJ2Ddgf8XWjXZ5g1sO5y6zQWrq9OZpk6plKjAKF8LEfJyS7zClOG/ziUNj164GShMWOTmJ0xdLX6wTG/QYQ4DLu43gi1Y+RZbwkSGQIDAQAB");
                                                    if (payState) {
                                                        Toast.makeText(ActPay.this, "支付成功", Toast.LENGTH_SHORT).show();
                                                        success = true;
                                                        finish();
                                                    }
                                                    break;
                                                case 2:
                                                    Toast.makeText(ActPay.this, "取消下单", Toast.LENGTH_LONG).show();
                                                    break;
                                                case 4:
                                                    Toast.makeText(ActPay.this, "成功下单", Toast.LENGTH_LONG).show();
                                                    break;
                                            }
                                        }
                                    });
                                }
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
                        // Also after a failed request or an unreadable reply: the dialog can't be cancelled.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
            }
        });
    }

}
