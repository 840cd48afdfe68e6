/*
 * Edit screen for one saved delivery address, prefilled from the launching intent and saved back
 * with a POST request. onCreate binds the views, copies the intent's street, postcode, phone,
 * recipient and dash-separated region into the form, then builds a three-level province, city and
 * district picker and opens it at the stored region. Picking a region rewrites the label and the
 * province, city and district fields. Those three fields, not the label, are what the save button
 * sends. The save button checks the fields in a fixed order before posting. setupUI and
 * hideSoftKeyboard dismiss the keyboard when a touch lands outside a text field.
 */
package veltaren.com.duotian.activity;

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

import veltaren.com.duotian.R;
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
    private LinearLayout ll_keyboard;
    private EditText edit_addAddress_name;  //  输入收货人
    private EditText edit_addAddress_phone; //  输入电话号码
    private EditText edit_addAddress_postcode;  //  邮编
    private EditText edit_addAddress_street;    //  街道
    private TextView text_addAddress_provice_city;  //  省市区
    private RelativeLayout rl_addAddress_next;
    private Button btn_addAddress_save;     //  保存
    /**
     * Built and positioned in onCreate; the region row's click listener only shows it, so it must
     * exist before that click can happen.
     */
    OptionsPickerView pvOptions;
    /**
     * 当前用户选择的省份
     */
    private String province;
    /**
     * 当前用户选择的城市
     */
    private String city;
    /**
     * 当前用户选择的县名
     */
    private String district;


    /**
     * The three lists share indices: options2Items.get(i) holds the cities of province i, and
     * options3Items.get(i).get(j) holds the districts of city j in that province.
     */
    private ArrayList<String> options1Items = new ArrayList<String>();//一级列表，省级
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<ArrayList<String>>(); //二级列表，市级
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<ArrayList<ArrayList<String>>>(); //三级列表，县级

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_add_address);
        // Registers this screen with the application-wide instance.
        MyApplication.getInstance().addActivity(this);
        ll_keyboard = (LinearLayout) findViewById(R.id.ll_keyboard);
        // Must run before the setText calls below, which read fields that are null until init
        // assigns them.
        init();
        edit_addAddress_street.setText(getIntent().getStringExtra("jiedao"));
        edit_addAddress_postcode.setText(getIntent().getStringExtra("youbian"));
        edit_addAddress_phone.setText(getIntent().getStringExtra("mobile"));
        edit_addAddress_name.setText(getIntent().getStringExtra("shouhuoren"));
        // The "addr" extra must be present and hold at least three dash-separated parts, or the
        // split or the indexing below throws; for example "A-B-C" gives province A, city B,
        // district C.
        String[] split = getIntent().getStringExtra("addr").split("-");

        text_addAddress_provice_city.setText(split[0] + "(省)" + split[1] + "(市)" + split[2] + "(县/区)");
        province = split[0];
        city = split[1];
        district = split[2];
        setupUI(ll_keyboard);
        MyToolBar.toolbarShow(this, toolbar, false, "修改地址", true, true);
        // The loop below reads the inherited province array and the city and district maps, so
        // this call comes first. Every province must map to a city array and every city to a
        // district array, because their lengths are read without a null check.
        initProvinceDatas();

        for (int i = 0; i < mProvinceDatas.length; i++) {
            options1Items.add(mProvinceDatas[i]);

            String[] citys = mCitisDatasMap.get(mProvinceDatas[i]);

            ArrayList<String> citylist = new ArrayList<String>();
            // Holds one district list per city of the current province, in the same order as
            // citylist.
            ArrayList<ArrayList<String>> districtList2 = new ArrayList<ArrayList<String>>();

            for (int j = 0; j < citys.length; j++) {

                citylist.add(citys[j]);//添加城市
                String[] districts = mDistrictDatasMap.get(citys[j]);

                ArrayList<String> districtList = new ArrayList<String>();//该城市对应地区所有数据

                for (int k = 0; k < districts.length; k++) {

                    districtList.add(districts[k]);

                }

                districtList2.add(districtList);

            }

            options2Items.add(citylist);

            options3Items.add(districtList2);

        }

        // All three sizes equal the number of provinces, since each pass of the outer loop adds
        // exactly one entry to each list.
        Log.e("ActAddAddress", options1Items.size() + "");
        Log.e("ActAddAddress", options2Items.size() + "");
        Log.e("ActAddAddress", options3Items.size() + "");

        pvOptions = new OptionsPickerView(this);

        // Passes all three levels, so choosing a province or city refreshes the lists below it
        // from the same nested indices.
        pvOptions.setPicker(options1Items, options2Items, options3Items, true);
        pvOptions.setTitle("选择城市");


        pvOptions.setCyclic(false, false, false);

        // The picker opens at the stored region; a name missing from the data gives -1, which the
        // picker treats as the first entry.
        int p = options1Items.indexOf(province), c = p < 0 ? -1 : options2Items.get(p).indexOf(city);
        pvOptions.setSelectOptions(p, c, c < 0 ? -1 : options3Items.get(p).get(c).indexOf(district));

        // The three indices map back through the parallel lists; for example (0, 1, 2) takes the
        // first province, its second city and that city's third district.
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {

                province = options1Items.get(options1);
                city = options2Items.get(options1).get(option2);
                district = options3Items.get(options1).get(option2).get(options3);

                String tx = province + "(省)" + city + "(市)" + district + "(县/区)";

                text_addAddress_provice_city.setText(tx);

            }

        });

        rl_addAddress_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pvOptions.show();
            }
        });
        // Validates in the order street, postcode, recipient, phone, region, and posts only when
        // every check passes.
        btn_addAddress_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the errors and focus left by an earlier attempt, so only the result of
                // this attempt shows.
                edit_addAddress_street.setError(null);
                edit_addAddress_street.clearFocus();
                edit_addAddress_postcode.setError(null);
                edit_addAddress_postcode.clearFocus();
                edit_addAddress_name.setError(null);
                edit_addAddress_name.clearFocus();
                edit_addAddress_phone.setError(null);
                edit_addAddress_phone.clearFocus();
                // 进行判空
                boolean isValid = true;
                // The nesting stops at the first empty field, so only that field gets an error and
                // focus; for example, with street filled and postcode empty, the recipient and
                // phone are not checked.
                if (TextUtils.isEmpty(edit_addAddress_street.getText().toString())) {
                    isValid = false;
                    edit_addAddress_street.setError("街道信息不能为空！");
                    edit_addAddress_street.requestFocus();

                } else {
                    if (TextUtils.isEmpty(edit_addAddress_postcode.getText().toString())) {
                        isValid = false;
                        edit_addAddress_postcode.setError("邮编不能为空！");
                        edit_addAddress_postcode.requestFocus();
                    } else {
                        if (TextUtils.isEmpty(edit_addAddress_name.getText().toString())) {
                            isValid = false;
                            edit_addAddress_name.setError("地址不能为空！");
                            edit_addAddress_name.requestFocus();
                        } else {
                            if (TextUtils.isEmpty(edit_addAddress_phone.getText().toString())) {
                                isValid = false;
                                edit_addAddress_phone.setError("电话号码不能为空！");
                                edit_addAddress_phone.requestFocus();
                            } else {
                                // Blocks saving while the label still shows the placeholder
                                // prompt, which means no region has been chosen.
                                if (text_addAddress_provice_city.getText().toString().equals("请选择您的地址")) {
                                    isValid = false;
                                    Toast.makeText(ActEditAddress.this, "没有选择城市，请选择", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                }


                if (isValid) {
                    // Sends the province, city and district fields, not the displayed text.
                    // "default" is always sent as "Y".
                    RequestParams params = new RequestParams(Path.addupdata);
                    params.addBodyParameter("key", UserHelper.read(ActEditAddress.this).getKey());
                    params.addBodyParameter("uid", UserHelper.read(ActEditAddress.this).getUid());
                    // The "id" extra from the launching intent is sent back as it was received.
                    params.addBodyParameter("id", getIntent().getStringExtra("id"));
                    params.addBodyParameter("sheng", province);
                    params.addBodyParameter("shi", city);
                    params.addBodyParameter("xian", district);
                    params.addBodyParameter("jiedao", edit_addAddress_street.getText().toString());
                    params.addBodyParameter("youbian", edit_addAddress_postcode.getText().toString());
                    params.addBodyParameter("shouhuoren", edit_addAddress_name.getText().toString());
                    params.addBodyParameter("mobile", edit_addAddress_phone.getText().toString());
                    params.addBodyParameter("default", "Y");
                    x.http().post(params, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            // Shows the server's "message" and closes the screen. If the response
                            // is not JSON or has no "message", the exception is caught and the
                            // screen stays open.
                            try {
                                JSONObject js = new JSONObject(result);
                                String msg = js.getString("message");
                                Toast.makeText(ActEditAddress.this, msg, Toast.LENGTH_SHORT).show();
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
     * Walks the view tree recursively. Every view that is not an EditText, containers included,
     * gets a touch listener that hides the keyboard. Returning false leaves the touch free for the
     * view's normal handling, and text fields get no listener, so tapping one keeps the keyboard
     * open.
     */
    public void setupUI(View view) {
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftKeyboard(ActEditAddress.this);
                    return false;
                }

            });

        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {

                View innerView = ((ViewGroup) view).getChildAt(i);

                setupUI(innerView);
            }
        }
    }

    /**
     * Does nothing when no view has focus, because the window token is taken from the focused
     * view.
     */
    public static void hideSoftKeyboard(Activity activity) {

        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);

        View currentFocus = activity.getCurrentFocus();
        if (currentFocus != null) {
            inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(),0);
        }

    }
    /**
     * Looks up the toolbar, the region row, the four inputs, the region label and the save button;
     * onCreate needs every one of them.
     */
    private void init() {
        toolbar=(Toolbar)findViewById(R.id.custom_toolBar);
        rl_addAddress_next = (RelativeLayout) findViewById(R.id.rl_addAddress_next);
        edit_addAddress_name = (EditText) findViewById(R.id.edit_addAddress_name);
        edit_addAddress_phone = (EditText) findViewById(R.id.edit_addAddress_phone);
        edit_addAddress_postcode = (EditText) findViewById(R.id.edit_addAddress_postcode);
        edit_addAddress_street = (EditText) findViewById(R.id.edit_addAddress_street);
        text_addAddress_provice_city = (TextView) findViewById(R.id.text_addAddress_provice_city);
        btn_addAddress_save = (Button) findViewById(R.id.btn_addAddress_save);

    }
    
    
}
