/*
 * Checks out the shopping cart. The caller passes the amount to pay, a list of quantities and the
 * cart items, and the user picks between payjb and balance ("yue") payment. The pay button posts
 * every item with its quantity and the chosen method to the jubaopay address. A "支付成功" reply for a
 * balance payment stores the returned balance and closes the screen. A "可以支付了" reply instead hands
 * the returned order code to the IAppPay SDK, whose verified result also closes it. Both kinds of
 * success set the static success flag.
 */
package veltaren.com.duotian.activity;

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

import veltaren.com.duotian.R;
import veltaren.feitian.com.application.MyApplication;
import veltaren.com.duotian.bean.GouwucarBean;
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

/**
 * 付款页面
 **/
public class ActPay extends AppCompatActivity {
    private Toolbar toolbar;//自定义ToolBar
    private TextView text_pay_count;//实付人民币
    private TextView text_pay_remain;//余额
    private JSONObject object;
    private RadioButton radioButton_pay_jubao;//夺币的单选按钮
    private RadioButton radioButton_pay_integral;//复选框积分
    private RadioButton radioButton_pay_remain;//复选框余额
    private Button btn_pay_immediately;
    /**
     * Per-item quantities, matched to gouwuData by index. It must hold at least as many entries as
     * there are cart items.
     */
    private ArrayList<Integer> nums;
    private List<GouwucarBean.Gouwulist> gouwuData;
    /**
     * Holds the chosen method: "aibei" means payjb and "yue" means balance. Exactly one is true
     * after onCreate and after each change of these two radios.
     */
    private Map<String, Boolean> states = new HashMap<>();
    private String type = null;//支付方式
    private ProgressDialog dialog;
    /**
     * Static, so the value is shared across instances. It becomes true when a balance payment
     * succeeds and when an IAppPay result is verified. Nothing here sets it back to false.
     */
    public static boolean success = false;
    /**
     * Non-cancelable spinner. It is dismissed on a "支付成功" reply, a status -1 reply or in the
     * JSONException path.
     */
    private void DialogShow(){
        // 创建ProgressDialog变量
        dialog = new ProgressDialog(this);
        // 设置对话框的消息
        dialog.setMessage("支付中，请稍等.....");
        dialog.setTitle("支付中");
        //设置进度条样式
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        //设置不可取消
        dialog.setCancelable(false);
        //显示对话框
        dialog.show();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_pay);
        MyApplication.getInstance().addActivity(this);
        toolbar = (Toolbar) findViewById(R.id.custom_toolBar);

        text_pay_count = (TextView) findViewById(R.id.text_pay_count);//实付人民币
        text_pay_remain = (TextView) findViewById(R.id.text_pay_remain);//余额
        radioButton_pay_jubao = (RadioButton) findViewById(R.id.radioButton_pay_jubao);//夺币的单选按钮
        radioButton_pay_integral = (RadioButton) findViewById(R.id.radioButton_pay_integral);//复选框积分
        radioButton_pay_remain = (RadioButton) findViewById(R.id.radioButton_pay_remain);//复选框余额
        btn_pay_immediately = (Button) findViewById(R.id.btn_pay_immediately);
        text_pay_remain.setText(UserHelper.read(ActPay.this).getMoney() + "");
        final Intent intent = getIntent();
        // The map starts with payjb chosen, whichever radio the layout checks initially.
        states.put("yue", false);
        states.put("aibei", true);

        MyToolBar.toolbarShow(ActPay.this, toolbar, false, "结算", true, true);
        // The "money" extra is shown here and later parsed as a float for IAppPay, so it must be a
        // plain number such as "12.5".
        text_pay_count.setText(intent.getStringExtra("money"));
        nums = intent.getIntegerArrayListExtra("num");
        Log.i("size", nums.size() + "");
        Bundle bundle = intent.getBundleExtra("gouwu");
        // The cart list travels as a Serializable inside the "gouwu" Bundle. The unchecked cast
        // assumes the caller stored a List of Gouwulist.
        gouwuData = (List<GouwucarBean.Gouwulist>) bundle.getSerializable("gouwu");
        radioButton_pay_jubao.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Unchecking the sibling fires its listener with isChecked false, which does
                    // nothing, so the two listeners don't loop. The integral radio has no listener
                    // and never changes states.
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
            public void onClick(View v) {
                //点击支付按钮判断用哪种付款方式
                if (states.get("aibei")) {
                    type = "payjb";
                } else {
                    //余额支付时显示支付弹出框
                    DialogShow();
                    // Only the balance path shows the spinner. For payjb, dialog stays null unless
                    // an earlier balance attempt created it.
                    type = "yue";
                }

                RequestParams requestParams = new RequestParams(Path.jubaopay);
                requestParams.addParameter("uid", UserHelper.read(ActPay.this).getUid());
                requestParams.addParameter("key", UserHelper.read(ActPay.this).getKey());

                // Cart items become indexed form fields. For two items this yields shop[0][qishu],
                // shop[0][id] and shop[0][sum], then the same three with index 1; each sum comes
                // from nums at the same index.
                for (int i = 0;i<gouwuData.size();i++){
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
                            final String error = object.getString("message");
                            // Status -1 is a refusal. Any other status must carry "dingdancode";
                            // if it is absent, getString throws and the catch below shows the
                            // fixed balance message.
                            if (object.getInt("status") != -1) {
                                final String dingdanCode = object.getString("dingdancode");
                                if (error.equals("支付成功")) {
                                    ActPay.this.runOnUiThread(new Runnable() {
                                                                  @Override
                                                                  public void run() {
                                                                      dialog.dismiss();
                                                                  }
                                                              }
                                    );
                                    if (type.equals("yue")) {

                                        LoginBean loginBean = new LoginBean();
                                        // Only money is set on the new bean, from the reply's
                                        // "money" field; its score is whatever the bean holds by
                                        // default.
                                        loginBean.setMoney(Float.parseFloat(object.getString("money")));
                                        UserHelper.saveMoney(ActPay.this, loginBean, loginBean.getMoney(), loginBean.getScore());
                                        success=true;
                                        text_pay_remain.setText(UserHelper.read(ActPay.this).getMoney() + "");
                                        //支付成功后关闭当前页面
                                        finish();
                                    }

                                }
                                // The server message is toasted for every status other than -1,
                                // including after finish has been called for a balance payment.
                                Toast.makeText(ActPay.this, error, Toast.LENGTH_LONG).show();
                                // The server has opened an order for external payment. The amount
                                // sent to IAppPay is parsed back from the displayed total, not
                                // taken from the reply.
                                if (error.equals("可以支付了")) {


                                    IAppPay.startPay(ActPay.this, IAppPayUtils.getTransdata(1, dingdanCode, UserHelper.read(ActPay.this).getUid(), Float.parseFloat(text_pay_count.getText().toString())), new IPayResultCallback() {
                                        @Override
                                        public void onPayResult(int resultCode, String signvalue, String resultInfo) {
                                            switch (resultCode) {
                                                case 0:
                                                    // Result 0 counts only if the signature verifies
                                                    // against the given public key. An unverified 0
                                                    // leaves the screen open and shows no message.
                                                    boolean payState = IAppPayOrderUtils.checkPayResult(signvalue, "YOUR_IAPPPAY_PUBLIC_KEY");
                                                    if (payState) {
                                                        Toast.makeText(ActPay.this, "支付成功", Toast.LENGTH_SHORT).show();
                                                        success=true;
                                                        finish();
                                                    }
                                                    break;
                                                // Codes 2 and 4 only show a toast, and any other
                                                // code is ignored.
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
                            } else {
                                // dialog can be null here when payjb was chosen and no balance
                                // attempt has run yet.
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                Toast.makeText(ActPay.this, error, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            // Any JSON problem lands here with this fixed message, including a
                            // missing dingdancode or money field.
                            Toast.makeText(ActPay.this, "余额不足或商品已失效，请确认~~~~", Toast.LENGTH_SHORT).show();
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
                        // Also after a failed request: the dialog can't be cancelled.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
            }
        });

    }
}
