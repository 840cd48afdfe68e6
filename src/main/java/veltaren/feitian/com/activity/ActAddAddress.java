/*
 * Screen for entering a new delivery address, which posts it to the server. It turns the province,
 * city and district data from ProvinceActivity into three parallel lists for a three-level picker.
 * Choosing in the picker stores the region and shows it in a label. Saving checks the four text
 * fields and the region in a fixed order, then posts everything to Path.addrinsert, shows the
 * server's message and closes. Touching any view that is not an EditText hides the soft keyboard.
 */
package veltaren.feitian.com.activity;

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

public class ActAddAddress extends ProvinceActivity{
    private Toolbar toolbar;
    
    private RelativeLayout rl_addAddress_next;
    private EditText edit_addAddress_street,edit_addAddress_postcode,edit_addAddress_name,edit_addAddress_phone;
    private TextView text_addAddress_provice_city;
    private Button btn_addAddress_save;
    private LinearLayout ll_keyboard;
    /**
     * Set only by the picker's select listener and sent as sheng, shi and xian; they stay null
     * until the user confirms a choice in the picker.
     */
    private String province,city,district;

    /**
     * These three lists are kept parallel: index i of options1Items is a province,
     * options2Items[i] holds its cities, and options3Items[i][j] holds the districts of city j of
     * that province.
     */
    private ArrayList<String> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    OptionsPickerView pvOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_add_address);
        MyApplication.getInstance().addActivity(this);

        ll_keyboard = (LinearLayout) findViewById(R.id.ll_keyboard);

        // init() fills the view fields, so it must run before toolbarShow and the listener wiring
        // below, which use them.
        init();
        //点击空白区域隐藏虚拟键盘
        setupUI(ll_keyboard);

        MyToolBar.toolbarShow(this,toolbar,false,"添加地址",true,true);

        /**
         * 获取省，市，区信息
         */
        initProvinceDatas();
        // Province P with cities C1 and C2 adds P to options1Items, [C1, C2] to options2Items and
        // [districts of C1, districts of C2] to options3Items, so all three lists grow by one
        // entry per province. Districts are looked up by city name alone, so two cities with the
        // same name get the same district list.
        for (int i=0;i<mProvinceDatas.length;i++){
            options1Items.add(mProvinceDatas[i]);
            String[] citys = mCitisDatasMap.get(mProvinceDatas[i]);
            ArrayList<String> citylist = new ArrayList<>();
            ArrayList<ArrayList<String>> districtList2 = new ArrayList<>();
            for (int j = 0; j < citys.length; j++) {
                citylist.add(citys[j]);
                String[] districts = mDistrictDatasMap.get(citys[j]);
                ArrayList<String> districtList = new ArrayList<>();
                for (int k = 0;k<districts.length;k++){
                    districtList.add(districts[k]);
                }
                districtList2.add(districtList);
            }
            options2Items.add(citylist);
            options3Items.add(districtList2);
        }
        // The three sizes logged here are always equal, because each pass of the outer loop adds
        // exactly one entry to each list.
        Log.e("ActAddAddress",""+options1Items.size());
        Log.e("ActAddAddress",""+options2Items.size());
        Log.e("ActAddAddress",""+options3Items.size());

        /**
         * 选择城市信息
         */
        pvOptions = new OptionsPickerView<String>(this);
        //三级联动效果
        pvOptions.setPicker(options1Items, options2Items, options3Items, true);
        //设置选择的标题
        pvOptions.setTitle("选择城市");
        //三级都不循环滚动
        pvOptions.setCyclic(false, false, false);
        //设置默认选中的三级项目
        pvOptions.setSelectOptions(0, 0, 0);
        //监听确定选择按钮
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // The picker's indices select into the parallel lists. For example, (2, 0, 1)
                // gives the third province, that province's first city and that city's second
                // district, shown as province(省)city(市)district(县/区).
                province = options1Items.get(options1);
                city = options2Items.get(options1).get(option2);
                district = options3Items.get(options1).get(option2).get(options3);
                String tx = province + "(省)" + city +"(市)"+ district+"(县/区)";
                text_addAddress_provice_city.setText(tx);
            }
        });


        // Tapping the region row is the only way to open the picker and set province, city and
        // district.
        rl_addAddress_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pvOptions.show();
            }
        });

        btn_addAddress_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Errors and focus are cleared on all four fields first, so after this check only
                // the first field that fails shows an error and holds focus.
                edit_addAddress_street.setError(null);
                edit_addAddress_street.clearFocus();
                edit_addAddress_postcode.setError(null);
                edit_addAddress_postcode.clearFocus();
                edit_addAddress_name.setError(null);
                edit_addAddress_name.clearFocus();
                edit_addAddress_phone.setError(null);
                edit_addAddress_phone.clearFocus();

                // Checks run in a fixed order: street, postcode, recipient name, phone, then
                // region. Only the first failure is reported, and the request is sent only when
                // every check passes.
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
                }else if (text_addAddress_provice_city.getText().toString().equals("请选择您的地址")){
                    Toast.makeText(ActAddAddress.this,"没有选择城市，请选择",Toast.LENGTH_SHORT).show();
                }else {
                    // Key and uid come from the stored login through UserHelper.read. The field
                    // values are sent as typed, without trimming. "default" is always sent as "Y",
                    // so every address added here is submitted as the default.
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
                    x.http().post(params, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            // The server's "message" is shown and the screen closes, whatever the
                            // message says. If the reply is not JSON or has no "message", the
                            // JSONException is only printed and the screen stays open.
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                String msg = jsonObject.getString("message");
                                Toast.makeText(ActAddAddress.this,msg,Toast.LENGTH_SHORT).show();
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

    /** Sets up the UI for hiding the soft keyboard on touch */
    public void setupUI(View view) {
        // Set up touch listener for non-text box views to hide keyboard.
        if(!(view instanceof EditText)) {
            // Returning false leaves the touch unconsumed, so the touched view still handles it as
            // usual after the keyboard is hidden.
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftKeyboard(ActAddAddress.this);
                    return false;
                }
            });
        }
        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {
            // Recursing through every child gives each non-EditText view in the tree this
            // listener, containers included. EditText views are skipped, so touching a field does
            // not close the keyboard it opens.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView);
            }
        }
    }

    /** Hides the soft keyboard */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View focus = activity.getCurrentFocus();
        // getCurrentFocus() returns null when no view has focus; in that case there is no window
        // token to use and nothing is hidden.
        if (focus != null) {
            inputMethodManager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * Looks up the views used by onCreate. The toolbar comes from the shared custom_toolBar layout
     * id.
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
