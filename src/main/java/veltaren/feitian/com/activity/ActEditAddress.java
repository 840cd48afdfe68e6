/*
 * Edits an existing delivery address. It fills the form from intent extras, lets the user pick
 * province, city and district in a three-level picker built from ProvinceActivity's region data,
 * checks the text fields in a fixed order, and posts the result to Path.addupdata. The fields
 * province, city and district are the shared state: they are set from the "addr" extra at start,
 * replaced by each picker selection, and sent as "sheng", "shi" and "xian" on save. Touch
 * listeners that hide the soft keyboard are attached to every non-EditText view under ll_keyboard.
 */
package veltaren.feitian.com.activity;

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

public class ActEditAddress extends ProvinceActivity {

    private Toolbar toolbar;
    private EditText edit_addAddress_name;
    private EditText edit_addAddress_phone;
    private EditText edit_addAddress_postcode;
    private EditText edit_addAddress_street;
    private TextView text_addAddress_provice_city;
    private RelativeLayout rl_addAddress_next;
    private Button btn_addAddress_save;

    private LinearLayout ll_keyboard;

    /**
     * Current region parts, kept apart from the label text so the save request sends the bare
     * names without the label's suffixes.
     */
    private String province;
    private String city;
    private String district;

    /**
     * Built once in onCreate and reused each time the region row is tapped.
     */
    OptionsPickerView pvOptions;
    /**
     * Parallel lists: options2Items.get(i) holds the cities of province options1Items.get(i), and
     * options3Items.get(i).get(j) holds the districts of that province's city j, so one index
     * triple names one region.
     */
    private ArrayList<String> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_add_address);
        MyApplication.getInstance().addActivity(this);

        // Root whose subtree setupUI walks; it must be looked up after setContentView.
        ll_keyboard = (LinearLayout) findViewById(R.id.ll_keyboard);


        //控件初始化
        init();
        edit_addAddress_street.setText(getIntent().getStringExtra("jiedao"));
        edit_addAddress_postcode.setText(getIntent().getStringExtra("youbian"));
        edit_addAddress_phone.setText(getIntent().getStringExtra("mobile"));
        edit_addAddress_name.setText(getIntent().getStringExtra("shouhuoren"));
        // "addr" is expected as three parts joined by '-', e.g. "A-B-C" gives province A, city B,
        // district C; seeding the fields from it means an unchanged region is sent back as it
        // came.
        String[] split = getIntent().getStringExtra("addr").split("-");

        text_addAddress_provice_city.setText(split[0]+"(省)" + split[1] + "(市)" + split[2] + "(县/区)");
        province = split[0];
        city = split[1];
        district = split[2];
        // Runs after init and setContentView so the whole inflated tree, text fields included, is
        // present for the walk.
        setupUI(ll_keyboard);

        MyToolBar.toolbarShow(this, toolbar, false, "修改地址", true, true);

        initProvinceDatas();
        // The loops read mProvinceDatas, mCitisDatasMap and mDistrictDatasMap only after
        // initProvinceDatas() is called; cities are looked up by province name and districts by
        // city name.
        for (int i = 0; i < mProvinceDatas.length; i++) {
            options1Items.add(mProvinceDatas[i]);
            String[] citys = mCitisDatasMap.get(mProvinceDatas[i]);
            ArrayList<String> citylist = new ArrayList<>();
            ArrayList<ArrayList<String>> districtList2 = new ArrayList<>();
            for (int j = 0; j < citys.length; j++) {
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
        Log.e("ActAddAddress", options1Items.size() + "");
        Log.e("ActAddAddress", options2Items.size() + "");
        Log.e("ActAddAddress", options3Items.size() + "");

        pvOptions = new OptionsPickerView(this);

        pvOptions.setPicker(options1Items, options2Items, options3Items, true);

        pvOptions.setTitle("选择城市");

        pvOptions.setCyclic(false, false, false);

        // The picker opens at the stored region; a name missing from the data gives -1, which the
        // picker treats as the first entry.
        int p = options1Items.indexOf(province), c = p < 0 ? -1 : options2Items.get(p).indexOf(city);
        // c is looked up only when p was found, and the district only when c was found, so neither
        // nested get is ever called with -1.
        pvOptions.setSelectOptions(p, c, c < 0 ? -1 : options3Items.get(p).get(c).indexOf(district));

        // The three positions index the same parallel lists, so the names are read back by
        // position and both the shared fields and the label are replaced together.
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                //返回的分别是三个级别的选中位置
                province = options1Items.get(options1);
                city = options2Items.get(options1).get(option2);
                district = options3Items.get(options1).get(option2).get(options3);
                String tx = province+"(省)" + city + "(市)"
                        + district+ "(县/区)";
                text_addAddress_provice_city.setText(tx);
            }
        });

        rl_addAddress_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               pvOptions.show();
            }
        });

        btn_addAddress_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Errors and focus are cleared first so that only the first failing field of this
                // attempt carries an error and takes focus.
                edit_addAddress_street.setError(null);//清空上一次的错误提示
                edit_addAddress_street.clearFocus();//去掉焦点
                edit_addAddress_postcode.setError(null);//清空上一次的错误提示
                edit_addAddress_postcode.clearFocus();//去掉焦点
                edit_addAddress_name.setError(null);//清空上一次的错误提示
                edit_addAddress_name.clearFocus();//去掉焦点
                edit_addAddress_phone.setError(null);//清空上一次的错误提示
                edit_addAddress_phone.clearFocus();//去掉焦点

                // Checks run in the order street, postcode, name, phone, then region, and stop at
                // the first failure; e.g. with postcode and phone both empty, only the postcode
                // field is flagged.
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

                    Toast.makeText(ActEditAddress.this, "没有选择城市，请选择", Toast.LENGTH_SHORT).show();
                } else {

                    // The record id comes from the "id" extra and the credentials from UserHelper;
                    // "default" is always sent as "Y".
                    RequestParams params = new RequestParams(Path.addupdata);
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
                    params.addBodyParameter("default","Y");
                    // Asynchronous; on success the server's "message" is shown and the screen
                    // closes, while a reply that is not JSON or lacks "message" throws
                    // JSONException, which is caught, so the screen stays open.
                    x.http().post(params, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String s) {
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                String msg = jsonObject.getString("message");
                                Toast.makeText(ActEditAddress.this,msg, Toast.LENGTH_SHORT).show();
                                finish();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Throwable throwable, boolean isOnCallback) {

                        }

                        @Override
                        public void onCancelled(CancelledException e) {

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
     * Walks the view tree depth first. Containers get the listener too, since a ViewGroup is not
     * an EditText. EditTexts are skipped so tapping into a field does not close the keyboard.
     */
    public void setupUI(View view) {
        //Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftKeyboard(ActEditAddress.this);
                    // Returning false leaves the touch unconsumed, so the view's own click and
                    // scroll handling still runs.
                    return false;
                }
            });
        }
        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView);
            }
        }
    }

    /**
     * The keyboard is hidden through the window token of the focused view; if nothing has focus,
     * the call does nothing.
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View currentFocus = activity.getCurrentFocus();
        if (currentFocus != null) {
            inputMethodManager.hideSoftInputFromWindow(
                    currentFocus.getWindowToken(), 0);
        }
    }

    /**
     * Must run after setContentView, because findViewById searches the inflated layout, and before
     * onCreate prefills these fields.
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
