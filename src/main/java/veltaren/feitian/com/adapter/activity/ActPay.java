/*
 * Checkout for the cart. onCreate reads the total, the per-item counts and the cart list from the
 * launching Intent, and two radio buttons choose between a "payjb" and a "yue" payment. Tapping
 * pay posts every cart line's qishu, shopid and count, plus that type, to Path.jubaopay. The reply
 * decides the next step: status -1 only shows its message; a balance payment that succeeds stores
 * the new balance and finishes; and one particular message starts the IAppPay SDK, whose result is
 * checked with IAppPayOrderUtils.checkPayResult before finishing. Both finishing paths set the
 * static success flag to true for other code to read.
 */
package veltaren.feitian.com.adapter.activity;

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
    private RadioButton radioButton_pay_jubao;
    private RadioButton radioButton_pay_integral;
    private RadioButton radioButton_pay_remain;
    private Button btn_pay_immediately;
    private List<GouwucarBean.Gouwulist> gouwuData;
    private JSONObject object;
    /**
     * Static, so it outlives this screen; nothing in this class sets it back to false.
     */
    public static boolean success = false;
    /**
     * Records which payment button is chosen, under the keys "aibei" and "yue", with exactly one
     * of them true at a time. It starts on "aibei", so paying without touching a button sends
     * "payjb".
     */
    private Map<String, Boolean> states = new HashMap<>();
    private String type = null;
    private ArrayList<Integer> nums;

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
        text_pay_remain.setText(UserHelper.read(this).getMoney() + "");


        Intent intent = getIntent();
        states.put("yue", false);
        states.put("aibei", true);
        MyToolBar.toolbarShow(this, toolbar, false, "结算", true, true);
        text_pay_count.setText(intent.getStringExtra("money"));
        // The launching Intent must carry "money", "num" and a "gouwu" bundle; without "num" the
        // list is null and the size call throws here. nums.get(i) is the quantity for
        // gouwuData.get(i), so nums needs at least as many entries as the cart list.
        nums = intent.getIntegerArrayListExtra("num");
        Log.i("size", "" + nums.size());
        Bundle bundle = intent.getBundleExtra("gouwu");
        gouwuData = (List<GouwucarBean.Gouwulist>) bundle.getSerializable("gouwu");
        // Each listener unchecks the other button. That fires the other listener with isChecked
        // false, which does nothing, so the pair stays exclusive without looping.
        radioButton_pay_jubao.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    radioButton_pay_jubao.setChecked(true);
                    radioButton_pay_remain.setChecked(false);
                    //状态用来设置最后的类型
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
                    //状态用来设置最后的类型
                    states.put("aibei", false);
                    states.put("yue", true);
                }
            }
        });
        /**
         * 直接支付
         */
        btn_pay_immediately.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The key is always present from onCreate, so unboxing never meets null; anything
                // other than the first option maps to "yue".
                if (states.get("aibei")) {
                    type = "payjb";
                } else {
                    type = "yue";
                }
                RequestParams requestParams = new RequestParams(Path.jubaopay);
                requestParams.addParameter("uid", UserHelper.read(ActPay.this).getUid());
                for (int i = 0; i < gouwuData.size(); i++) {
                    // Lines go out as indexed form fields; two items give shop[0][qishu],
                    // shop[0][id] and shop[0][sum], then the same three fields under shop[1].
                    requestParams.addParameter("shop[" + i + "][qishu]", gouwuData.get(i).qishu);
                    requestParams.addParameter("shop[" + i + "][id]", gouwuData.get(i).shopid);
                    requestParams.addParameter("shop[" + i + "][sum]", nums.get(i).toString());

                }
                requestParams.addParameter("type", type);
                x.http().post(requestParams, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            Log.i("size", "size = " + result);
                            object = new JSONObject(result);
                            String message = object.getString("message");
                            // Any status other than -1 goes on to read dingdancode; a reply
                            // lacking that key throws JSONException, which is printed and ends the
                            // handling.
                            if (object.getInt("status") == -1) {
                                Toast.makeText(ActPay.this, message, Toast.LENGTH_SHORT).show();
                            } else {
                                String dingdanCode = object.getString("dingdancode");
                                // Balance payments finish here: the server's money string becomes
                                // the new stored balance through a fresh LoginBean, the label is
                                // refreshed and the screen closes, although the toast below is
                                // still shown.
                                if (message.equals("支付成功") && type.equals("yue")) {
                                    LoginBean bean = new LoginBean();
                                    String str = object.getString("money");
                                    bean.setMoney(Float.parseFloat(str));
                                    UserHelper.saveMoney(ActPay.this, bean, bean.getMoney(), bean.getScore());
                                    text_pay_remain.setText("" + UserHelper.read(ActPay.this).getMoney());
                                    success = true;
                                    finish();
                                }
                                Toast.makeText(ActPay.this, message, Toast.LENGTH_LONG).show();
                                // This message hands the order to the IAppPay SDK. The amount
                                // passed is parsed back from the total label, so that label must
                                // hold a plain number.
                                if (message.equals("可以支付了")) {
                                    IAppPay.startPay(ActPay.this, IAppPayUtils.getTransdata(1, dingdanCode, UserHelper.read(ActPay.this).getUid(), Float.parseFloat(text_pay_count.getText().toString())), new IPayResultCallback() {
                                        @Override
                                        public void onPayResult(int resultCode, String signvalue, String resultInfo) {
                                            boolean payState = false;
                                            // Only code 0 can complete payment, and only after
                                            // checkPayResult accepts the signed value against the
                                            // given key. Codes 2 and 4 show a toast and leave the
                                            // screen open, and any other code does nothing.
                                            switch (resultCode) {
                                                case 0:
                                                    payState = IAppPayOrderUtils.checkPayResult(signvalue, "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC84rYoO1Q6FtL5MBgO4UThhTp3WmqzcWpmeNVSj1hT/yS+qQ2d5Qm1DKRpxceCDn8TPmcUh+Ah67lVr/LukL7BlpbSgKjIK3Iunc5e7wcMVPxnjz30J81j39wpch2YcqOV5JX5oVtiI5lqA3WrDMGpoSc3/GTX28z8GSy6AQtJMQIDAQAB+GuFn9K75KFNEjdc3ZaRRmjSW6GA1ZLJ2Ddgf8XWjXZ5g1sO5y6zQWrq9OZpk6plKjAKF8LEfJyS7zClOG/ziUNj164GShMWOTmJ0xdLX6wTG/QYQ4DLu43gi1Y+RZbwkSGQIDAQAB");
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
                    public void onError(Throwable ex, boolean isOnCallback) {

                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
            }
        });

    }

}
