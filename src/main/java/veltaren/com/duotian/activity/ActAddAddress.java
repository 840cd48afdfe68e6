/*
 * Collects a new delivery address and posts it to the server. onCreate binds the views, makes
 * touches outside text fields hide the keyboard, then turns the inherited province, city and
 * district data into three index-aligned nested lists that feed a three-level picker. A picker
 * selection stores the chosen names in the province, city and district fields and shows them in a
 * label. The save button checks the four text fields and that label in turn, then posts them with
 * the stored user key and uid, and closes the screen once the server's message is shown.
 */
package veltaren.com.duotian.activity;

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

/**
 * 新建地址
 */
public class ActAddAddress extends ProvinceActivity {

    private EditText edit_addAddress_name;
    private EditText edit_addAddress_phone;
    private EditText edit_addAddress_postcode;
    private EditText edit_addAddress_street;
    private Button btn_addAddress_save;
    private TextView text_addAddress_provice_city;
    private RelativeLayout rl_addAddress_next;
    private Toolbar toolbar;
    OptionsPickerView pvOptions;
    private LinearLayout ll_keyboard;
    private String province;
    private String city;
    private String district;

    /**
     * Level one holds province names, index i of level two holds that province's cities, and
     * [i][j] of level three holds the districts of city j; the select listener reads all three
     * with the same indexes, so the lists must stay aligned.
     */
    private ArrayList<String> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_add_address);
        MyApplication.getInstance().addActivity(this);


        //设置软件盘点击消失
        ll_keyboard= (LinearLayout) findViewById(R.id.ll_keyboard);
        // Must run before toolbarShow and the listener setup below, which read the fields it
        // assigns.
        init();
        //点击其它地方取消输入法
        setupUI(ll_keyboard);

        //设置标题头
        MyToolBar.toolbarShow(this, toolbar, false, "添加地址", true, false);

        // The loop below reads mProvinceDatas, mCitisDatasMap and mDistrictDatasMap, so they must
        // be filled by this point.
        initProvinceDatas();

        //省市区级联
        for (int i=0;i<mProvinceDatas.length;i++){
            options1Items.add(mProvinceDatas[i]);
            // Cities are looked up by province name and districts by city name alone; a name
            // missing from its map gives null, and reading its length throws.
            String[] citys = mCitisDatasMap.get(mProvinceDatas[i]);
            ArrayList<String> citylist=new ArrayList<>();
            ArrayList<ArrayList<String>> districtList2 = new ArrayList<ArrayList<String>>();
            for (int j=0;j<citys.length;j++){
                citylist.add(citys[j]);
                String[] districts = mDistrictDatasMap.get(citys[j]);
                ArrayList<String> districtList = new ArrayList<>();
                for (int k = 0; k < districts.length; k++) {
                    districtList.add(districts[k]);
                }
                districtList2.add(districtList);
            }
            options2Items.add(citylist);
            options3Items.add(districtList2);
        }

        // Each pass of the outer loop adds one entry to every list, so all three logged sizes
        // equal the province count.
        Log.e("ActAddAddress", "" + options1Items.size());
        Log.e("ActAddAddress", "" + options2Items.size());
        Log.e("ActAddAddress", "" + options3Items.size());


        pvOptions = new OptionsPickerView<>(ActAddAddress.this);
        pvOptions.setPicker(options1Items, options2Items, options3Items, true);
        pvOptions.setTitle("选择城市");
        pvOptions.setCyclic(false, false, false);
        // Opens on the first province, its first city and that city's first district.
        pvOptions.setSelectOptions(0, 0, 0);
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {

                // For example, options1 = 2, option2 = 0 and options3 = 1 pick the third province,
                // its first city and that city's second district, and the label reads
                // "province(省)city(市)district(县/区)".
                province = options1Items.get(options1);
                city = options2Items.get(options1).get(option2);
                district = options3Items.get(options1).get(option2).get(options3);
                String tx = province + "(省)" + city + "(市)" + district + "(县/区)";
                // Moving the label away from the prompt text is what the save handler's last check
                // looks for.
                text_addAddress_provice_city.setText(tx);
            }
        });
        rl_addAddress_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pvOptions.show();
            }
        });
        btn_addAddress_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears old errors and focus on all four fields, so only the first failing field
                // in the chain below is flagged.
                edit_addAddress_street.setError(null);
                edit_addAddress_street.clearFocus();
                edit_addAddress_postcode.setError(null);
                edit_addAddress_postcode.clearFocus();
                edit_addAddress_name.setError(null);
                edit_addAddress_name.clearFocus();
                edit_addAddress_phone.setError(null);
                edit_addAddress_phone.clearFocus();
                // Checks run in the order street, postcode, name, phone, then region; only the
                // first empty field gets an error and focus. A field holding only spaces counts as
                // non-empty.
                if (TextUtils.isEmpty(edit_addAddress_street.getText().toString())){
                    edit_addAddress_street.setError("街道信息不能为空！");
                    edit_addAddress_street.requestFocus();
                }else if (TextUtils.isEmpty(edit_addAddress_postcode.getText().toString())){
                    edit_addAddress_postcode.setError("邮编不能为空！");
                    edit_addAddress_postcode.requestFocus();
                }else if (TextUtils.isEmpty(edit_addAddress_name.getText().toString())){
                    edit_addAddress_name.setError("地址不能为空！");
                    edit_addAddress_name.requestFocus();
                }else if (TextUtils.isEmpty(edit_addAddress_phone.getText().toString())){
                    edit_addAddress_phone.setError("电话号码不能为空！");
                    edit_addAddress_phone.requestFocus();
                }else if (text_addAddress_provice_city.getText().toString().equals("请选择您的地址")) {
                    Toast.makeText(ActAddAddress.this,"没有选择城市，请选择",Toast.LENGTH_SHORT).show();
                }else {
                    // The body carries the stored key and uid, the picked region, the four typed
                    // fields, and default fixed to "Y".
                    RequestParams params=new RequestParams(Path.addrinsert);
                    params.addBodyParameter("key",UserHelper.read(ActAddAddress.this).getKey());
                    params.addBodyParameter("uid",UserHelper.read(ActAddAddress.this).getUid());
                    params.addBodyParameter("sheng",province);
                    params.addBodyParameter("shi",city);
                    params.addBodyParameter("xian",district);
                    params.addBodyParameter("jiedao",edit_addAddress_street.getText().toString());
                    params.addBodyParameter("youbian",edit_addAddress_postcode.getText().toString());
                    params.addBodyParameter("shouhuoren",edit_addAddress_name.getText().toString());
                    params.addBodyParameter("mobile",edit_addAddress_phone.getText().toString());
                    params.addBodyParameter("default", "Y");
                    x.http().post(params, new Callback.CommonCallback<String>() {


                        @Override
                        public void onSuccess(String result) {
                            try {


                                // The response must be JSON with a "message" string; otherwise
                                // JSONException is caught and printed, and the screen stays open
                                // with no toast.
                                JSONObject jsonObject=new JSONObject(result);
                                String msg=jsonObject.getString("message");
                                Toast.makeText(ActAddAddress.this,msg,Toast.LENGTH_SHORT).show();
                                // Returning to ActCommonlyUsedAddress runs its onStart, which
                                // reloads the address list.
                                finish();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        // Errors and cancellation do nothing, so the form stays filled and no
                        // message appears.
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

    //设置软件盘点击消失
    public void setupUI(View view) {

        // Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText)) {

            // Returning false lets the touch go on to the view's normal handling, so buttons and
            // the region row still respond.
            view.setOnTouchListener(new View.OnTouchListener() {

                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftKeyboard(ActAddAddress.this);
                    return false;
                }

            });
        }

        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {

            // Recursion reaches every descendant, so each non-EditText view in the tree hides the
            // keyboard on touch, while text fields keep it open.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {

                View innerView = ((ViewGroup) view).getChildAt(i);

                setupUI(innerView);
            }
        }
    }

    //隐藏软件盘
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
        // The window token comes from the focused view; if nothing has focus, the call is skipped
        // and the keyboard stays.
        View currentFocus = activity.getCurrentFocus();
        if (currentFocus != null) {
            inputMethodManager.hideSoftInputFromWindow(
                    currentFocus.getWindowToken(), 0);
        }
    }


    /**
     * Binds the form views; ll_keyboard is bound separately in onCreate before setupUI needs it.
     */
    private void init(){
        toolbar = (Toolbar) findViewById(R.id.custom_toolBar);
        rl_addAddress_next=(RelativeLayout)findViewById(R.id.rl_addAddress_next);
        edit_addAddress_name=(EditText)findViewById(R.id.edit_addAddress_name);
        edit_addAddress_phone=(EditText)findViewById(R.id.edit_addAddress_phone);
        edit_addAddress_postcode=(EditText)findViewById(R.id.edit_addAddress_postcode);
        edit_addAddress_street=(EditText)findViewById(R.id.edit_addAddress_street);
        text_addAddress_provice_city=(TextView)findViewById(R.id.text_addAddress_provice_city);
        btn_addAddress_save=(Button)findViewById(R.id.btn_addAddress_save);

    }
}
