/*
 * Edits an existing delivery address. onCreate fills the form from the launching intent's extras.
 * It builds a three-level province/city/district picker from the region data the parent class
 * loads. On save it checks the fields and posts them to Path.addupdata, together with the user's
 * key and uid and the "id" extra. The province, city and district fields are shared state: they
 * are set first from the "addr" extra, overwritten by the picker listener, then read by the save
 * handler. init() must run before any view is used, and initProvinceDatas() must run before the
 * picker lists are built.
 */
package veltaren.feitian.com.adapter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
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

public class ActEditAddress extends ProvinceActivity {

    private Toolbar toolbar;
    private RelativeLayout rl_addAddress_next;
    private EditText edit_addAddress_name;
    private EditText edit_addAddress_phone;
    private EditText edit_addAddress_postcode;
    private EditText edit_addAddress_street;
    private TextView text_addAddress_provice_city;
    private Button btn_addAddress_save;
    private String province; //省
    private String city; //市
    private String district; //县
    // 省市区三级联动选择器
    OptionsPickerView pvOptions;
    //省市区数据集合
    private ArrayList<String> options1Items = new ArrayList<>();
    /**
     * Indexed in step with options1Items: entry i holds the city names of province i.
     */
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    /**
     * Entry [i][j] holds the district names of city j in province i, so a picker selection (i, j,
     * k) reads all three lists with matching indices.
     */
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    // 点击非输入区域时隐藏软键盘的根布局
    private LinearLayout ll_keyboard;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_add_address);
        MyApplication.getInstance().addActivity(this);// 管理Activity

        /**
         * 点击非输入区域时隐藏软键盘
         * */
        ll_keyboard = (LinearLayout) findViewById(R.id.ll_keyboard);

        //初始化控件
        init();
        // Pre-fills the form from extras passed by the launcher; init() must already have bound
        // these views, or they would still be null here.
        edit_addAddress_street.setText(getIntent().getStringExtra("jiedao"));
        edit_addAddress_postcode.setText(getIntent().getStringExtra("youbian"));
        edit_addAddress_phone.setText(getIntent().getStringExtra("mobile"));
        edit_addAddress_name.setText(getIntent().getStringExtra("shouhuoren"));
        // The "addr" extra must be non-null and hold at least three parts joined by '-'. For
        // example, "A-B-C" gives province A, city B and district C. Fewer parts throw
        // ArrayIndexOutOfBoundsException, and any parts past the third are ignored.
        String[] split = getIntent().getStringExtra("addr").split("-");
        text_addAddress_provice_city.setText(split[0]+"(省)"+split[1]+"(市)"+split[2]+"(县/区)");
        province = split[0];
        city = split[1];
        district = split[2];
        // 触摸非输入控件时隐藏软键盘
        setupUI(ll_keyboard);

        MyToolBar.toolbarShow(ActEditAddress.this, toolbar, false, "修改地址", true, true);

        // 选择城市
        initProvinceDatas();
        // Turns the parent's region arrays and maps into the nested lists the picker takes. Every
        // province must have an entry in mCitisDatasMap and every city one in mDistrictDatasMap,
        // or the .length call fails on null.
        for (int i=0;i<mProvinceDatas.length;i++){
            options1Items.add(mProvinceDatas[i]);
            String[] citys = mCitisDatasMap.get(mProvinceDatas[i]);
            ArrayList<String> citylist = new ArrayList<>();
            ArrayList<ArrayList<String>> listlist = new ArrayList<>();
            for (int j=0;j<citys.length;j++){
                citylist.add(citys[j]);
                String[] districts = mDistrictDatasMap.get(citys[j]);
                ArrayList<String> districtList = new ArrayList<>();
                for (int k = 0;k<districts.length;k++){
                    districtList.add(districts[k]);
                }
                listlist.add(districtList);
            }
            options2Items.add(citylist);
            options3Items.add(listlist);
        }
        // All three logged sizes equal the province count, since each pass of the outer loop adds
        // exactly one entry to each list.
        Log.e("ActAddAddress", options1Items.size() + "");
        Log.e("ActAddAddress", options2Items.size() + "");
        Log.e("ActAddAddress", options3Items.size() + "");
        pvOptions = new OptionsPickerView<String>(ActEditAddress.this);//创建实例
        pvOptions.setPicker(options1Items, options2Items, options3Items, true);//添加数据源
        pvOptions.setTitle("选择城市");
        pvOptions.setCyclic(false,false,false);//设置三列数据都不循环滚动
        // The picker opens at the first province, city and district, not at the pre-filled
        // address.
        pvOptions.setSelectOptions(0, 0, 0);//设置初始位置
        // 设置选择监听事件
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // Replaces the pre-filled region, so the save request sends the picked names. For
                // example, selection (2, 0, 1) reads options1Items[2], options2Items[2][0] and
                // options3Items[2][0][1].
                province = options1Items.get(options1);
                city = options2Items.get(options1).get(option2);
                district = options3Items.get(options1).get(option2).get(options3);
                String tx = province + "(省)" + city + "(市)" + district + "(县/区)";
                text_addAddress_provice_city.setText(tx);
            }
        });

        //选择地址
        rl_addAddress_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pvOptions.show();
            }
        });

        // 保存地址
        btn_addAddress_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears errors and focus left by an earlier save attempt, so only the first empty
                // field of this attempt is marked.
                edit_addAddress_street.setError(null);
                edit_addAddress_street.clearFocus();
                edit_addAddress_postcode.setError(null);
                edit_addAddress_postcode.clearFocus();
                edit_addAddress_name.setError(null);
                edit_addAddress_name.clearFocus();
                edit_addAddress_phone.setError(null);
                edit_addAddress_phone.clearFocus();
                // Checks run in the order street, postcode, name, phone, then region; only the
                // first failure is reported, and no request is sent.
                if(TextUtils.isEmpty(edit_addAddress_street.getText().toString())){
                    edit_addAddress_street.setError("街道信息不能为空！");
                    edit_addAddress_street.requestFocus();
                }else if(TextUtils.isEmpty(edit_addAddress_postcode.getText().toString())){
                    edit_addAddress_postcode.setError("邮编不能为空！");
                    edit_addAddress_postcode.requestFocus();
                }else if(TextUtils.isEmpty(edit_addAddress_name.getText().toString())){
                    edit_addAddress_name.setError("地址不能为空！");
                    edit_addAddress_name.requestFocus();
                }else if(TextUtils.isEmpty(edit_addAddress_phone.getText().toString())){
                    edit_addAddress_phone.setError("电话号码不能为空！");
                    edit_addAddress_phone.requestFocus();
                }else if(text_addAddress_provice_city.getText().toString().equals("请选择您的地址")){
                    Toast.makeText(ActEditAddress.this,"没有选择城市，请选择",Toast.LENGTH_SHORT).show();
                }else{
                    // The request carries the record id from the intent, the current region fields
                    // and the four form values as typed.
                    RequestParams params=new RequestParams(Path.addupdata);
                    params.addBodyParameter("key", UserHelper.read(ActEditAddress.this).getKey());
                    params.addBodyParameter("uid",UserHelper.read(ActEditAddress.this).getUid());
                    params.addBodyParameter("id",getIntent().getStringExtra("id"));
                    params.addBodyParameter("sheng", province);
                    params.addBodyParameter("shi", city);
                    params.addBodyParameter("xian", district);
                    params.addBodyParameter("jiedao", edit_addAddress_street.getText().toString());
                    params.addBodyParameter("youbian", edit_addAddress_postcode.getText().toString());
                    params.addBodyParameter("shouhuoren", edit_addAddress_name.getText().toString());
                    params.addBodyParameter("mobile", edit_addAddress_phone.getText().toString());
                    // The default flag is sent as "Y" on every save.
                    params.addBodyParameter("default", "Y");
                    x.http().post(params, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            try {
                                JSONObject ob=new JSONObject(result);
                                // A response without a "message" key throws JSONException, which
                                // is only printed, so no toast appears and the activity stays
                                // open. Otherwise the message is shown and the screen closes.
                                String msg=ob.getString("message");
                                Toast.makeText(ActEditAddress.this,msg,Toast.LENGTH_SHORT).show();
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

    // 为非输入控件设置触摸监听，触摸时隐藏软键盘
    public void setupUI(View view) {
        // Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText)) {
            // The listener goes on every non-EditText view, containers included; returning false
            // lets the touch be handled as usual after the keyboard is hidden.
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftKeyboard(ActEditAddress.this);
                    return false;
                }
            });
        }
        //If a layout container, iterate over children and set up each component
        if (view instanceof ViewGroup) {
            // Recurses depth-first so views nested at any depth under the given root are covered.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView);
            }
        }
    }

    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View focusView = activity.getCurrentFocus();
        // Uses the focused view's window token; with no focused view, a null token is passed.
        inputMethodManager.hideSoftInputFromWindow(focusView == null ? null : focusView.getWindowToken(), 0);
    }


    /**
     * Binds the form views from activity_act_add_address; onCreate relies on this running before
     * the extras are applied and the listeners attached.
     */
    private void init() {
        toolbar = (Toolbar) findViewById(R.id.custom_toolBar);
        rl_addAddress_next = (RelativeLayout) findViewById(R.id.rl_addAddress_next);
        edit_addAddress_name = (EditText) findViewById(R.id.edit_addAddress_name);
        edit_addAddress_phone = (EditText) findViewById(R.id.edit_addAddress_phone);
        edit_addAddress_postcode = (EditText) findViewById(R.id.edit_addAddress_postcode);
        edit_addAddress_street = (EditText) findViewById(R.id.edit_addAddress_street);
        text_addAddress_provice_city = (TextView) findViewById(R.id.text_addAddress_provice_city);
        btn_addAddress_save = (Button) findViewById(R.id.btn_addAddress_save);
    }
}
