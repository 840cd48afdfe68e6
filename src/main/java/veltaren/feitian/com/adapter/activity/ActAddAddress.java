/*
 * Collects a new delivery address and posts it to the server. onCreate binds the views and makes
 * taps outside text fields hide the keyboard. It then turns the province, city and district arrays
 * that initProvinceDatas fills in the parent class into three parallel nested lists for a
 * three-level picker. The picker's listener stores the chosen province, city and district and
 * shows them as text. The save button checks the fields in a fixed order, posts them with the
 * stored user's key and uid, toasts the server's message and closes the screen once the reply
 * parses.
 */
package veltaren.feitian.com.adapter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;

import veltaren.feitian.com.R;
import veltaren.feitian.com.application.MyApplication;
import veltaren.feitian.com.path.Path;
import veltaren.feitian.com.utils.MyToolBar;
import veltaren.feitian.com.utils.UserHelper;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;
import veltaren.feitian.com.activity.ProvinceActivity;

/**
 * Title: ActAddAddress
 * Description:  添加地址
 */
public class ActAddAddress extends ProvinceActivity {
    /**
     * Root layout handed to setupUI, so a touch anywhere on the form can hide the soft keyboard.
     */
    private LinearLayout ll_keyboard;
    private Toolbar toolbar;                                                //自定义Toolbar
    private RelativeLayout rl_addAddress_next;                              //打开省市区选择
    private EditText edit_addAddress_name;                                  //编辑收件人姓名
    private EditText edit_addAddress_phone;                                 //编辑收件人电话
    private EditText edit_addAddress_postcode;                              //编辑收件人邮编
    private EditText edit_addAddress_street;                                //填写街道信息
    private Button btn_addAddress_save;                                     //保存地址信息
    private TextView text_addAddress_provice_city;                          //显示省市区信息

    //定义保存三级联的变量
    private ArrayList<String> options1Items = new ArrayList<>();            //定义选择省存放的数组
    /**
     * Index-aligned with options1Items: options2Items.get(i) holds the cities of province i, and
     * options3Items.get(i).get(j) holds the districts of city j in province i; the picker and its
     * listener both rely on this alignment.
     */
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>(); //定义选择市的数组
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();  //定义县区存放的数组
    private String province;                                                //记录选择的省
    private String city;                                                    //记录选择的市
    private String district;                                                //记录选择的县区
    OptionsPickerView pvOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_add_address);
        MyApplication.getInstance().addActivity(this);
        //初始化控件
        ll_keyboard = (LinearLayout) findViewById(R.id.ll_keyboard);
        // Must run before setupUI, MyToolBar and the listener setup below, since all of them use
        // the fields that init assigns.
        init();
        //设置软键盘的键盘隐藏
        setupUI(ll_keyboard);
        //设置自定控件
        MyToolBar.toolbarShow(this, toolbar, false, "添加地址", true, true);
        //初始化三级联动的菜单
        initProvinceDatas();
        // Cities are looked up by province name and districts by city name alone, so two cities
        // with the same name get the same district array, and a name missing from a map gives null
        // and a NullPointerException on length.
        for (int i = 0; i < mProvinceDatas.length; i++) {
            //初始化省的菜单
            options1Items.add(mProvinceDatas[i]);
            //初始化市的菜单
            String[] citys = mCitisDatasMap.get(mProvinceDatas[i]);
            ArrayList<String> citylist = new ArrayList<String>();
            //初始化县区的菜单
            ArrayList<ArrayList<String>> districtList2 = new ArrayList<ArrayList<String>>();
            for (int j = 0; j < citys.length; j++) {
                citylist.add(citys[j]);
                String[] districts = mDistrictDatasMap.get(citys[j]);
                ArrayList<String> districtList = new ArrayList<String>();
                for (int k = 0; k < districts.length; k++) {
                    districtList.add(districts[k]);
                }
                districtList2.add(districtList);
            }
            options2Items.add(citylist);
            options3Items.add(districtList2);
        }

        // All three sizes equal the number of provinces, because every outer loop pass adds
        // exactly one entry to each list.
        Log.e("ActAddAddress", "" + options1Items.size());
        Log.e("ActAddAddress", "" + options2Items.size());
        Log.e("ActAddAddress", "" + options3Items.size());
        //三级联动的选择框
        pvOptions = new OptionsPickerView(this);
        pvOptions.setPicker(options1Items, options2Items, options3Items, true);
        pvOptions.setTitle("选择城市");
        pvOptions.setCyclic(false, false, false);
        // Opens on the first province, its first city and that city's first district.
        pvOptions.setSelectOptions(0, 0, 0);
        //监听选择的省市区
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // province, city and district are only assigned here. Until the user confirms a
                // choice they stay null.
                province = options1Items.get(options1);
                // The same indices walk the nested lists; for options1 = 2, option2 = 0, options3
                // = 1 this picks the third province, its first city and that city's second
                // district.
                city = options2Items.get(options1).get(option2);
                district = options3Items.get(options1).get(option2).get(options3);
                // Builds display text such as "A(省)B(市)C(县/区)", which also replaces the
                // placeholder that the save check looks for.
                String tx = province + "(省)" + city + "(市)" + district + "(县/区)";
                text_addAddress_provice_city.setText(tx);
            }
        });
        //选择省市区
        rl_addAddress_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 弹出选择器
                pvOptions.show();
            }
        });
        //保存地址信息的点击事件
        btn_addAddress_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //清楚焦点和提示框
                edit_addAddress_street.setError(null);
                edit_addAddress_street.clearFocus();
                edit_addAddress_postcode.setError(null);
                edit_addAddress_postcode.clearFocus();
                edit_addAddress_name.setError(null);
                edit_addAddress_name.clearFocus();
                edit_addAddress_phone.setError(null);
                edit_addAddress_phone.clearFocus();

                // Checks stop at the first failure in the order street, postcode, name, phone,
                // then region; the region passes only after the picker listener has replaced the
                // placeholder text.
                if (TextUtils.isEmpty(edit_addAddress_street.getText().toString())) {
                    edit_addAddress_street.setError("街道信息不能为空！");
                    edit_addAddress_street.requestFocus();
                } else if (TextUtils.isEmpty(edit_addAddress_postcode.getText().toString())) {
                    edit_addAddress_postcode.setError("邮编不能为空！");
                    edit_addAddress_postcode.requestFocus();
                } else if (TextUtils.isEmpty(edit_addAddress_name.getText().toString())) {
                    edit_addAddress_name.setError("地址不能为空！");
                    edit_addAddress_name.requestFocus();
                } else if (TextUtils.isEmpty(edit_addAddress_phone.getText().toString())) {
                    edit_addAddress_phone.setError("电话号码不能为空！");
                    edit_addAddress_phone.requestFocus();
                } else if (text_addAddress_provice_city.getText().toString().equals("请选择您的地址")) {
                    Toast.makeText(ActAddAddress.this, "没有选择城市，请选择", Toast.LENGTH_SHORT).show();
                } else {
                    //提交填写的地址信息
                    RequestParams params = new RequestParams(Path.addrinsert);
                    params.addBodyParameter("key",UserHelper.read(ActAddAddress.this).getKey());
                    params.addBodyParameter("uid",UserHelper.read(ActAddAddress.this).getUid());
                    params.addBodyParameter("sheng",province);
                    params.addBodyParameter("shi",city);
                    params.addBodyParameter("xian",district);
                    params.addBodyParameter("jiedao",edit_addAddress_street.getText().toString());
                    params.addBodyParameter("youbian",edit_addAddress_postcode.getText().toString());
                    params.addBodyParameter("shouhuoren",edit_addAddress_name.getText().toString());
                    params.addBodyParameter("mobile",edit_addAddress_phone.getText().toString());
                    params.addBodyParameter("default","Y");
                    // The reply must be JSON with a "message" string; if it is not, the exception
                    // is printed and the screen stays open, and network errors or cancellation
                    // also leave it open without feedback.
                    x.http().post(params, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                String msg = jsonObject.getString("message");
                                Toast.makeText(ActAddAddress.this,msg, Toast.LENGTH_SHORT).show();
                                // Closes the screen only after the server's message has been
                                // shown.
                                finish();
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
            }
        });
    }

    /**
     * 设置点击屏幕隐藏键盘
     * @param view  监听点击事件的view控件
     */
    public void setupUI(View view) {
        //1、设置点击屏幕的时候隐藏软键盘
        if (!(view instanceof EditText)) {
            // Every view that is not an EditText, including the layout groups themselves, gets a
            // listener that hides the keyboard, while text fields keep their own touch handling so
            // tapping them still focuses them; this replaces any touch listener already set on
            // those views.
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftKeyboard(ActAddAddress.this);
                    // Returning false leaves the touch unconsumed, so buttons and the region row
                    // still get their clicks.
                    return false;
                }
            });
        }
        //2、以递归的方式查询控件中的子控件
        if (view instanceof ViewGroup) {
            // Recurses depth-first through every child, so views nested at any depth are covered.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView);
            }
        }
    }

    /**
     * 隐藏软键盘
     * @param activity
     */
    public static void hideSoftKeyboard(Activity activity) {
        // The keyboard is closed through the focused view's window token, which is why there is
        // nothing to do when no view has focus.
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View currentFocus = activity.getCurrentFocus();
        //没有获得焦点的控件时无需隐藏
        if (currentFocus != null) {
            inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
    }

    /**
     * 初始化控件
     */
    private void init() {
        // Each ID must exist in activity_act_add_address, or findViewById returns null and the
        // later calls on that field fail.
        toolbar = (Toolbar) findViewById(R.id.custom_toolBar);                       //自定义的Toolbar
        rl_addAddress_next = (RelativeLayout) findViewById(R.id.rl_addAddress_next);          //选择省市的布局
        edit_addAddress_name = (EditText) findViewById(R.id.edit_addAddress_name);            //收件人姓名
        edit_addAddress_phone = (EditText) findViewById(R.id.edit_addAddress_phone);          //收件人手机号码
        edit_addAddress_postcode = (EditText) findViewById(R.id.edit_addAddress_postcode);    //收件人的邮政编码
        edit_addAddress_street = (EditText) findViewById(R.id.edit_addAddress_street);        //填写街道信息
        text_addAddress_provice_city = (TextView) findViewById(R.id.text_addAddress_provice_city);       //选择省市的控件
        btn_addAddress_save = (Button) findViewById(R.id.btn_addAddress_save);        //保存地址信息
    }
}
