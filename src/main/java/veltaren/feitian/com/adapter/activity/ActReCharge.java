/*
 * Lets the logged-in user top up their balance through the IAppPay payment SDK. Five fixed-amount
 * radio buttons and a free-entry field share one selection, tracked in map, and each handler keeps
 * exactly one entry true. On the charge button, the chosen amount is posted with the user's uid to
 * Path.userchongzhi to create an order. The returned pay_id is handed to IAppPay.startPay, and a
 * verified success result triggers a second request to Path.chongzhifanhui. A status of 1 on that
 * reply adds the amount to the locally stored balance.
 */
package veltaren.feitian.com.adapter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.iapppay.interfaces.callback.IPayResultCallback;
import com.iapppay.sdk.main.IAppPay;
import com.iapppay.sdk.main.IAppPayOrderUtils;

import java.util.HashMap;
import java.util.Map;

import veltaren.feitian.com.R;
import veltaren.feitian.com.application.MyApplication;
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

public class ActReCharge extends Activity {
    private Toolbar toolbar;

    private RadioButton z50;
    private RadioButton z100;
    private RadioButton z200;
    private RadioButton z500;
    private RadioButton z1000;
    private EditText other;
    private TextView myRemain;

    /**
     * Selection state keyed 0–5, matching the RECHARGE_* constants; each handler writes all six
     * keys so that only one value is true at a time.
     */
    private Map<Integer, Boolean> map = new HashMap<>();

    private Button toCharge;

    /**
     * Amount string sent to the server and reused later by both parseFloat calls, so it must hold
     * what was chosen when the charge button was pressed.
     */
    private String money = null;

    /**
     * Indices into map and cases of the charge button's switch; keys 0–5 must keep matching these
     * values.
     */
    private static final int RECHARGE_50 = 0;
    private static final int RECHARGE_100 = 1;
    private static final int RECHARGE_200 = 2;
    private static final int RECHARGE_500 = 3;
    private static final int RECHARGE_1000 = 4;
    private static final int RECHARGE_OTHER = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_re_charge);
        MyApplication.getInstance().addActivity(this);
        toolbar = (Toolbar) findViewById(R.id.custom_toolBar);

        z50 = (RadioButton) findViewById(R.id.z50);
        z100 = (RadioButton) findViewById(R.id.z100);
        z200 = (RadioButton) findViewById(R.id.z200);
        z500 = (RadioButton) findViewById(R.id.z500);
        z1000 = (RadioButton) findViewById(R.id.z1000);
        other = (EditText) findViewById(R.id.other);
        myRemain = (TextView) findViewById(R.id.myRemain);

        // The stored balance is cast to int for display, so 12.8 shows as " ¥12".
        myRemain.setText(" ¥" + (int)UserHelper.read(this).getMoney());
        // The free-entry field starts unfocusable, so a tap reaches its click listener (which
        // switches the selection to it) instead of opening the keyboard straight away.
        other.setFocusable(false);
        toCharge = (Button)findViewById(R.id.toCharge);

        // Default selection is the 50 option (key 0), and nothing else is checked in code.
        map.put(0,true);
        map.put(1,false);
        map.put(2,false);
        map.put(3,false);
        map.put(4,false);
        map.put(5,false);

        // Each fixed-amount listener follows the same pattern. Checking one option unchecks the
        // others, which fires their listeners with b false and turns their text black. It also
        // clears and re-locks the free-entry field and turns its own text white.
        z50.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                   if(b){
                       map.put(0,true);
                       map.put(1,false);
                       map.put(2,false);
                       map.put(3,false);
                       map.put(4,false);
                       map.put(5,false);

                       // Re-checking the already-checked button changes nothing, so the listener
                       // is not re-entered.
                       z50.setChecked(true);
                       z100.setChecked(false);
                       z200.setChecked(false);
                       z500.setChecked(false);
                       z1000.setChecked(false);
                       other.setText("");
                       other.setHint("输入金额");
                       other.setFocusable(false);

                       z50.setTextColor(getResources().getColor(R.color.White));
                   }else{
                       // Reached when another option or the free-entry field unchecks this button;
                       // only the text colour is restored.
                       z50.setChecked(false);
                       z50.setTextColor(getResources().getColor(R.color.black));
                   }
            }
        });


        // Same pattern as the 50 option, for key 1.
        z100.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    map.put(0,false);
                    map.put(1,true);
                    map.put(2,false);
                    map.put(3,false);
                    map.put(4,false);
                    map.put(5,false);

                    z50.setChecked(false);
                    z100.setChecked(true);
                    z200.setChecked(false);
                    z500.setChecked(false);
                    z1000.setChecked(false);

                    other.setText("");
                    other.setHint("输入金额");
                    other.setFocusable(false);

                    z100.setTextColor(getResources().getColor(R.color.White));

                }else{
                    z100.setChecked(false);
                    z100.setTextColor(getResources().getColor(R.color.black));
                }
            }
        });

        // Same pattern, for key 2.
        z200.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    map.put(0,false);
                    map.put(1,false);
                    map.put(2,true);
                    map.put(3,false);
                    map.put(4,false);
                    map.put(5,false);

                    z50.setChecked(false);
                    z100.setChecked(false);
                    z200.setChecked(true);
                    z500.setChecked(false);
                    z1000.setChecked(false);

                    other.setText("");
                    other.setHint("输入金额");
                    other.setFocusable(false);

                    z200.setTextColor(getResources().getColor(R.color.White));

                }else{
                    z200.setChecked(false);
                    z200.setTextColor(getResources().getColor(R.color.black));
                }
            }
        });

        // Same pattern, for key 3.
        z500.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    map.put(0,false);
                    map.put(1,false);
                    map.put(2,false);
                    map.put(3,true);
                    map.put(4,false);
                    map.put(5,false);

                    z50.setChecked(false);
                    z100.setChecked(false);
                    z200.setChecked(false);
                    z500.setChecked(true);
                    z1000.setChecked(false);

                    other.setText("");
                    other.setHint("输入金额");
                    other.setFocusable(false);

                    z500.setTextColor(getResources().getColor(R.color.White));

                }else{
                    z500.setChecked(false);
                    z500.setTextColor(getResources().getColor(R.color.black));
                }
            }
        });

        // Same pattern, for key 4.
        z1000.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    map.put(0,false);
                    map.put(1,false);
                    map.put(2,false);
                    map.put(3,false);
                    map.put(4,true);
                    map.put(5,false);

                    z50.setChecked(false);
                    z100.setChecked(false);
                    z200.setChecked(false);
                    z500.setChecked(false);
                    z1000.setChecked(true);

                    other.setText("");
                    other.setHint("输入金额");
                    other.setFocusable(false);

                    z1000.setTextColor(getResources().getColor(R.color.White));

                }else{
                    z1000.setChecked(false);
                    z1000.setTextColor(getResources().getColor(R.color.black));
                }
            }
        });

        other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the hint and allowing focus in touch mode lets the next tap open the
                // keyboard for typing a custom amount.
                other.setHint("");
                other.setFocusableInTouchMode(true);
                // Selecting key 5 and unchecking every radio button runs their else branches, so
                // all five fixed options show black text.
                map.put(0,false);
                map.put(1,false);
                map.put(2,false);
                map.put(3,false);
                map.put(4,false);
                map.put(5,true);

                z50.setChecked(false);
                z100.setChecked(false);
                z200.setChecked(false);
                z500.setChecked(false);
                z1000.setChecked(false);
            }
        });

        MyToolBar.toolbarShow(this, toolbar, false, "充值", true,true);
        toCharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scans keys 0–5 and keeps the last true one; because handlers leave a single true
                // entry, that is the current selection, e.g. after tapping 200 position becomes 2.
                int position = 0;
                for(int i = 0;i < map.size();i++){
                    if(map.get(i)){
                        position = i;
                    }
                }
                switch (position){
                    case RECHARGE_50:
                        money = "50";
                        break;
                    case RECHARGE_100:
                        money = "100";
                        break;
                    case RECHARGE_200:
                        money = "200";
                        break;
                    case RECHARGE_500:
                        money = "500";
                        break;
                    case RECHARGE_1000:
                        money = "1000";
                        break;
                    case RECHARGE_OTHER:
                        // For a custom amount the field's raw text is sent as-is, e.g. typing 75
                        // sends "75".
                        money = other.getText().toString();
                        break;
                }
                // First request creates the order on the server; the form body carries money and
                // uid.
                RequestParams params = new RequestParams(Path.userchongzhi);
                params.addBodyParameter("money",money);
                params.addBodyParameter("uid",UserHelper.read(ActReCharge.this).getUid());
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        Log.i("recharge",s);
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // Only status 1 starts payment; any other status shows "充值失败", and a
                            // reply that is not valid JSON is only logged.
                            if(jsonObject.getInt("status") == 1){
                                    // Transaction data is built from the server's pay_id, the
                                    // user's uid and the amount as a float, e.g. "200" becomes
                                    // 200.0f; the first argument 1 is passed through unchanged.
                                    IAppPay.startPay(ActReCharge.this,
                                            IAppPayUtils.getTransdata(1,
                                                    jsonObject.getString("pay_id"),
                                                    UserHelper.read(ActReCharge.this).getUid(),
                                                    Float.parseFloat(money)),
                                            new IPayResultCallback() {

                                        @Override
                                        public void onPayResult(int resultCode, String signvalue, String resultInfo) {
                                            // Result code 0 is handled as a completed payment and
                                            // is checked by signature; 2 and 4 only show a toast,
                                            // and any other code is ignored.
                                            switch (resultCode) {
                                                //支付控件返回成功
                                                case 0:
                                                    //验签
                                                    boolean payState = IAppPayOrderUtils.checkPayResult(signvalue,
                                                            "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC84rYoO1Q6FtL5MBgO4UThhTp3WmqzcWpmeNVSj1hT/yS+qQ2d5Qm1DKRpxceCDn8TPmcUh+Ah67lVr/LukL7BlpbSgKjIK3Iunc5e7wcMVPxnjz30J81j39wpch2YcqOV5JX5oVtiI5lqA3WrDMGpoSc3/GTX28z8GSy6AQtJMQIDAQAB+GuFn9K75KFNEjdc3ZaRRmjSW6GA1ZLJ2Ddgf8XWjXZ5g1sO5y6zQWrq9OZpk6plKjAKF8LEfJyS7zClOG/ziUNj164GShMWOTmJ0xdLX6wTG/QYQ4DLu43gi1Y+RZbwkSGQIDAQAB");
                                                    // The signature of the result was checked by
                                                    // IAppPayOrderUtils.checkPayResult against the
                                                    // embedded string; when that check fails, nothing is
                                                    // shown and the screen stays open.
                                                    if (payState) {
                                                        Toast.makeText(ActReCharge.this, "充值成功", Toast.LENGTH_SHORT).show();

                                                        //网络请求返回充值金额
                                                        RequestParams params = new RequestParams(Path.chongzhifanhui);
                                                        // Second request reports the finished top-up for
                                                        // this uid; its callbacks run after the activity has
                                                        // already been closed by finish() below.
                                                        params.addBodyParameter("uid",UserHelper.read(ActReCharge.this).getUid());
                                                        x.http().post(params, new Callback.CommonCallback<String>() {
                                                            @Override
                                                            public void onSuccess(String s) {
                                                                try {
                                                                    JSONObject jsonObject = new JSONObject(s);
                                                                    if(jsonObject.getInt("status") == 1){
                                                                        Toast.makeText(ActReCharge.this,"充值金额已到账",Toast.LENGTH_SHORT).show();
                                                                        //保存新的余额
                                                                        LoginBean loginBean = new LoginBean();
                                                                        // The new balance is computed locally, not read from
                                                                        // the server: a stored 30.5 plus a charge of "50"
                                                                        // saves 80.5.
                                                                        loginBean.setMoney(Float.parseFloat(money) + UserHelper.read(ActReCharge.this).getMoney());
                                                                        // The score passed here comes from a fresh LoginBean
                                                                        // whose score was never set in this code, so it is
                                                                        // whatever LoginBean defaults to.
                                                                        UserHelper.saveMoney(ActReCharge.this,loginBean,loginBean.getMoney(),loginBean.getScore());

                                                                    }
                                                                } catch (JSONException e) {
                                                                    e.printStackTrace();
                                                                }
                                                            }

                                                            @Override
                                                            public void onError(Throwable throwable, boolean b) {

                                                            }

                                                            @Override
                                                            public void onCancelled(CancelledException e) {

                                                            }

                                                            @Override
                                                            public void onFinished() {

                                                            }
                                                        });
                                                        // Closes the screen right after the follow-up
                                                        // request is queued, without waiting for its reply.
                                                        ActReCharge.this.finish();
                                                    }

                                                    break;
                                                // Per the toast, code 2 means the order was
                                                // cancelled in the payment UI.
                                                case 2:
                                                    Toast.makeText(ActReCharge.this, "取消下单", Toast.LENGTH_LONG).show();
                                                    break;
                                                // Per the toast, code 4 means the order was placed.
                                                case 4:
                                                    Toast.makeText(ActReCharge.this, "成功下单", Toast.LENGTH_LONG).show();
                                                    break;
                                            }
                                        }
                                    });

                            }else{
                                Toast.makeText(ActReCharge.this,"充值失败",Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Network errors, cancellation and completion of the order request are
                    // ignored, so a failed request leaves the screen unchanged with no message.
                    @Override
                    public void onError(Throwable throwable, boolean b) {

                    }

                    @Override
                    public void onCancelled(CancelledException e) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });

            }
        });
    }

    /**
     * Only defers to the default focus handling.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }
}
