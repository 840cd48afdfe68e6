/*
 * Lets the user pick a preset recharge amount (50, 100, 200, 500 or 1000) or type one, then runs
 * the payment flow. Five radio buttons and the amount field share a map from slot index to a
 * selected flag, and each selection handler rewrites the whole map and unchecks the other buttons.
 * Tapping the charge button turns the selected slot into the money field and posts it with the
 * user id to create an order. It then hands the returned pay_id to the payment SDK and, on a
 * checked success result, posts a confirmation and adds the amount to the stored balance.
 */
package veltaren.com.duotian.activity;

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

import veltaren.com.duotian.R;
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

    /**
     * Preset amount buttons; the listeners below keep their checked state in step with map.
     */
    private RadioButton z50, z100, z200, z500, z1000;
    private EditText other;
    private TextView myRemain;
    /**
     * Slot indices used both as keys in map and as switch cases; they must stay 0 to 5 with no
     * gaps, because the charge handler loops i from 0 to map.size() - 1 and looks each one up.
     */
    private static final int int_50 = 0, int_100 = 1, int_200 = 2, int_500 = 3, int_1000 = 4, int_other = 5;
    /**
     * Selected flag per slot. Every handler writes all six keys, so exactly one is true at any
     * time, and the lookup in the charge handler never meets a missing key.
     */
    private Map<Integer, Boolean> map = new HashMap<>();
    private Button toCharge;
    /**
     * Amount as text, chosen when the charge button is tapped. It is kept as a field because the
     * asynchronous payment and confirmation callbacks parse it later.
     */
    private String money = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_re_charge);
        // Registers this screen with the application object, which keeps its own list of
        // activities.
        MyApplication.getInstance().addActivity(this);
        toolbar = (Toolbar) findViewById(R.id.custom_toolBar);
        z50 = (RadioButton) findViewById(R.id.z50);
        z100 = (RadioButton) findViewById(R.id.z100);
        z200 = (RadioButton) findViewById(R.id.z200);
        z500 = (RadioButton) findViewById(R.id.z500);
        z1000 = (RadioButton) findViewById(R.id.z1000);
        other = (EditText) findViewById(R.id.other);
        myRemain= (TextView) findViewById(R.id.myRemain);
        // Shows the stored balance cut to whole units by the int cast; a balance of 123.75 shows
        // as " ¥123".
        myRemain.setText(" ¥"+(int)UserHelper.read(this).getMoney());

        // The custom amount field starts unfocusable, so the first tap fires its click listener,
        // which selects the custom slot, instead of opening the keyboard.
        other.setFocusable(false);
        toCharge = (Button) findViewById(R.id.toCharge);
        // The 50 slot is the initial selection, so tapping charge without touching anything sends
        // "50".
        map.put(int_50, true);
        map.put(int_100, false);
        map.put(int_200, false);
        map.put(int_500, false);
        map.put(int_1000, false);
        map.put(int_other, false);

        // Each preset listener follows this pattern. On check it marks only its own slot in map,
        // unchecks the other presets, and clears and locks the custom field. Unchecking a
        // previously checked button fires that button's listener with isChecked false, which turns
        // its text black. Calling setChecked on a button whose state does not change fires
        // nothing, so the handlers do not call each other in a loop. For example, tapping 200
        // while 50 is selected leaves 50 black, 200 white, and map true only at key 2.
        z50.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == true) {
                    map.put(int_50, true);
                    map.put(int_100, false);
                    map.put(int_200, false);
                    map.put(int_500, false);
                    map.put(int_1000, false);
                    map.put(int_other, false);
                    z50.setChecked(true);
                    z100.setChecked(false);
                    z200.setChecked(false);
                    z500.setChecked(false);
                    z1000.setChecked(false);
                    // Clearing the text and making the field unfocusable again discards a typed
                    // custom amount once a preset is chosen, and the next tap on the field goes
                    // through its click listener again.
                    other.setText("");
                    other.setHint("输入金额");
                    other.setFocusable(false);
                    z50.setTextColor(getResources().getColor(R.color.White));

                } else {
                    // Reached when another handler unchecks this button; the setChecked(false)
                    // here changes nothing on a button that is already unchecked.
                    z50.setChecked(false);
                    z50.setTextColor(getResources().getColor(R.color.black));
                }
            }
        });

        // Same pattern as the 50 handler, for the int_100 slot.
        z100.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == true) {
                    map.put(int_50, false);
                    map.put(int_100, true);
                    map.put(int_200, false);
                    map.put(int_500, false);
                    map.put(int_1000, false);
                    map.put(int_other, false);
                    z50.setChecked(false);
                    z100.setChecked(true);
                    z200.setChecked(false);
                    z500.setChecked(false);
                    z1000.setChecked(false);
                    other.setText("");
                    other.setHint("输入金额");
                    other.setFocusable(false);
                    z100.setTextColor(getResources().getColor(R.color.White));
                } else {
                    z100.setChecked(false);
                    z100.setTextColor(getResources().getColor(R.color.black));
                }
            }
        });

        z200.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == true) {
                    map.put(int_50, false);
                    map.put(int_100, false);
                    map.put(int_200, true);
                    map.put(int_500, false);
                    map.put(int_1000, false);
                    map.put(int_other, false);
                    z50.setChecked(false);
                    z100.setChecked(false);
                    z200.setChecked(true);
                    z500.setChecked(false);
                    z1000.setChecked(false);
                    other.setText("");
                    other.setHint("输入金额");
                    other.setFocusable(false);
                    z200.setTextColor(getResources().getColor(R.color.White));
                } else {
                    z200.setChecked(false);
                    z200.setTextColor(getResources().getColor(R.color.black));
                }
            }
        });

        z500.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == true) {
                    map.put(int_50, false);
                    map.put(int_100, false);
                    map.put(int_200, false);
                    map.put(int_500, true);
                    map.put(int_1000, false);
                    map.put(int_other, false);
                    z50.setChecked(false);
                    z100.setChecked(false);
                    z200.setChecked(false);
                    z500.setChecked(true);
                    z1000.setChecked(false);
                    other.setText("");
                    other.setHint("输入金额");
                    other.setFocusable(false);
                    z500.setTextColor(getResources().getColor(R.color.White));
                } else {
                    z500.setChecked(false);
                    z500.setTextColor(getResources().getColor(R.color.black));
                }
            }
        });

        // Same pattern again, for the int_1000 slot.
        z1000.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == true) {
                    map.put(int_50, false);
                    map.put(int_100, false);
                    map.put(int_200, false);
                    map.put(int_500, false);
                    map.put(int_1000, true);
                    map.put(int_other, false);
                    z50.setChecked(false);
                    z100.setChecked(false);
                    z200.setChecked(false);
                    z500.setChecked(false);
                    z1000.setChecked(true);
                    other.setText("");
                    other.setHint("输入金额");
                    other.setFocusable(false);
                    z1000.setTextColor(getResources().getColor(R.color.White));
                } else {
                    z1000.setChecked(false);
                    z1000.setTextColor(getResources().getColor(R.color.black));
                }
            }
        });

        // Selects the custom amount. Clearing the hint and making the field focusable in touch
        // mode means later taps place the cursor and open the keyboard. It marks only int_other
        // and unchecks every preset, whose listeners then restore their black text. The typed text
        // is read only when the charge button is tapped.
        other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                other.setHint("");
                other.setFocusableInTouchMode(true);
                map.put(int_50, false);
                map.put(int_100, false);
                map.put(int_200, false);
                map.put(int_500, false);
                map.put(int_1000, false);
                map.put(int_other, true);
                z50.setChecked(false);
                z100.setChecked(false);
                z200.setChecked(false);
                z500.setChecked(false);
                z1000.setChecked(false);
            }
        });
        MyToolBar.toolbarShow(ActReCharge.this, toolbar, false, "充值", true, true);
        toCharge.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Scans slots 0 to 5 and keeps the last key whose flag is true. Because the
                // listeners keep exactly one flag true, that is the selected slot; position stays
                // 0, the 50 slot, if none were true.
                int position = 0;
                //判断点击的哪个单选按钮
                for (int i = 0; i < map.size(); i++) {
                    if (map.get(i)) {
                        position = i;
                    }
                }
                switch (position) {
                    case int_50:
                        money = "50";
                        break;
                    case int_100:
                        money = "100";
                        break;
                    case int_200:
                        money = "200";
                        break;
                    case int_500:
                        money = "500";
                        break;
                    case int_1000:
                        money = "1000";
                        break;
                    // The custom amount is taken as typed and not parsed here; it is parsed as a
                    // float only after the order request succeeds.
                    case int_other:
                        money = other.getText().toString();
                        break;
                }
                // First request: creates the recharge order on the server from the amount text and
                // the stored user id.
                RequestParams params=new RequestParams(Path.userchongzhi);
                params.addBodyParameter("money",money);
                params.addBodyParameter("uid", UserHelper.read(ActReCharge.this).getUid());
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // The reply is JSON. Status 1 means the order was created, and pay_id
                        // identifies it for the payment SDK; any other status shows a failure
                        // toast.
                        Log.i("recharge",result);
                        try {
                            JSONObject jsonObject=new JSONObject(result);
                            if(jsonObject.getInt("status")==1)
                            {
                                // Starts the payment screen with transaction data built from
                                // pay_id, the user id and the amount as a float, so "200" becomes
                                // 200.0. The first argument, 1, is passed through unchanged, and
                                // the outcome arrives in onPayResult.
                                IAppPay.startPay(ActReCharge.this,
                                        IAppPayUtils.getTransdata(1,
                                        jsonObject.getString("pay_id"),
                                        UserHelper.read(ActReCharge.this).getUid(),
                                        Float.parseFloat(money)), new IPayResultCallback() {
                                    @Override
                                    public void onPayResult(int resultCode, String signvalue, String resultInfo) {
                                        // Only codes 0, 2 and 4 are handled; any other result code
                                        // does nothing and leaves the screen open.
                                        switch (resultCode) {
                                            // payment succeeded
                                            case 0:
                                                // A success code alone is not acted on. The
                                                // signature value and the embedded key string go to
                                                // checkPayResult, and only a true result shows the
                                                // success toast, confirms with the server and closes
                                                // the screen; if the check fails, nothing is shown.
                                                if(IAppPayOrderUtils.checkPayResult(signvalue, "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC5pk/q3ayL10qDLhh8/1plJJaqNebqoew+bAL30V5H0E6c1RcTU89au4SNvqBDmBHc3cJfJm0gj35TkESYqtSB752PgTAYVwLYB+RGIYyrvaB8RSzFUTeHLXn0gkNbvMyDCxLRKzeFBbwYXV+ROkIQ40oouhoVsOWJvL02bpD4gwIDAQAB"))
                                                {
                                                    Toast.makeText(ActReCharge.this, "充值成功", Toast.LENGTH_SHORT).show();
                                                    // Second request: tells the server that this user's
                                                    // payment has completed.
                                                    RequestParams params1=new RequestParams(Path.chongzhifanhui);
                                                    params1.addBodyParameter("uid", UserHelper.read(ActReCharge.this).getUid());
                                                    x.http().post(params1, new Callback.CommonCallback<String>() {
                                                        @Override
                                                        public void onSuccess(String result) {
                                                            try {
                                                                JSONObject jsonObject1=new JSONObject(result);
                                                                // On status 1 the stored balance is raised by the
                                                                // recharge amount; a stored 30.0 plus "100" saves
                                                                // 130.0. Any other status or a network error leaves
                                                                // the stored balance unchanged.
                                                                if(jsonObject1.getInt("status")==1)
                                                                {
                                                                    Toast.makeText(ActReCharge.this, "充值金额已到账", Toast.LENGTH_SHORT).show();
                                                                    LoginBean loginBean=new LoginBean();
                                                                    loginBean.setMoney(Float.parseFloat(money)+ UserHelper.read(ActReCharge.this).getMoney());
                                                                    UserHelper.saveMoney(ActReCharge.this,loginBean,loginBean.getMoney(),loginBean.getScore());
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
                                                    // finish() runs right after the confirmation request
                                                    // is posted, without waiting for its reply. The
                                                    // reply handler still uses this activity as the
                                                    // context for its toast and for storage.
                                                    finish();
                                                }
                                                break;
                                            // order cancelled
                                            case 2:
                                                Toast.makeText(ActReCharge.this, "取消下单", Toast.LENGTH_LONG).show();
                                                break;
                                            // order placed, payment in progress
                                            case 4:
                                                Toast.makeText(ActReCharge.this, "成功下单", Toast.LENGTH_LONG).show();
                                                break;
                                        }
                                    }
                                });
                            }
                            else
                            {
                                Toast.makeText(ActReCharge.this,"充值失败",Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            // A reply that is not valid JSON, or that lacks status or pay_id, only
                            // prints the stack trace; the user sees no message.
                            e.printStackTrace();
                        }
                    }

                    // Network failures of the order request are not reported to the user.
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

    /**
     * Only calls the superclass and adds no behaviour of its own.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }
}
