/*
 * Lists the user's saved addresses. onCreate binds a ListView to an adapter built over listItems.
 * onStart runs each time the screen becomes visible: it empties listItems, posts the stored uid
 * and key, parses the "useraddrs" array into Useraddrs beans and passes them to the adapter.
 */
package veltaren.feitian.com.adapter.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import veltaren.feitian.com.R;
import veltaren.feitian.com.adapter.AdpCommonlyUsedAddress;
import veltaren.feitian.com.application.MyApplication;
import veltaren.feitian.com.bean.AddressBean;
import veltaren.feitian.com.bean.LoginBean;
import veltaren.feitian.com.path.Path;
import veltaren.feitian.com.utils.MyToolBar;
import veltaren.feitian.com.utils.UserHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Title: ActCommonlyUsedAddress
 * Description: 常用地址
 */
public class ActCommonlyUsedAddress extends AppCompatActivity {
    private Toolbar toolbar;
    private AdpCommonlyUsedAddress adapter;                     //适配器
    private ListView lv_commonlyUsedAddress;                    //展示地址的控件
    /**
     * The same list object is given to the adapter's constructor and is refilled on each onStart.
     */
    private List<AddressBean.Useraddrs> listItems = new ArrayList<>();  //初始化地址的集合
    private LoginBean loginBean;                                //登入的bean

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_commonly_used_address);
        MyApplication.getInstance().addActivity(this);
        //初始化控件
        toolbar = (Toolbar) findViewById(R.id.custom_toolBar);
        MyToolBar.toolbarShow(ActCommonlyUsedAddress.this, toolbar, false, "常用地址", true, false);
        adapter = new AdpCommonlyUsedAddress(this, listItems);
        lv_commonlyUsedAddress = (ListView) findViewById(R.id.lv_commonlyUsedAddress);
        lv_commonlyUsedAddress.setAdapter(adapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Emptying the list first keeps entries from repeating when onStart runs again, for
        // example on returning from another screen.
        listItems.clear();
        //获取当前用户信息
        loginBean = UserHelper.read(this);
        RequestParams requestParams = new RequestParams(Path.useraddr);
        requestParams.addBodyParameter("uid", loginBean.getUid());
        requestParams.addBodyParameter("key", loginBean.getKey());
        // Each field is read with getString, so a missing key throws, skips the remaining entries
        // and the adapter.addAll call, and lands in the catch below.
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("info", "getAddress = " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray jsonArray = jsonObject.getJSONArray("useraddrs");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        AddressBean bean = new AddressBean();
                        // Useraddrs is an inner class, so it is created through a fresh
                        // AddressBean instance.
                        AddressBean.Useraddrs useraddrs = bean.new Useraddrs();
                        useraddrs.setId(obj.getString("id"));
                        useraddrs.setAddr(obj.getString("addr"));
                        useraddrs.setDefault(obj.getString("default"));
                        useraddrs.setMobile(obj.getString("mobile"));
                        useraddrs.setShouhuoren(obj.getString("shouhuoren"));
                        useraddrs.setStreet(obj.getString("street"));
                        useraddrs.setYoubian(obj.getString("youbian"));
                        listItems.add(useraddrs);
                        // get(i) points at the entry just added, because the list was emptied in
                        // onStart and items are appended in order.
                        Log.i("info", listItems.get(i).toString());
                    }
                    adapter.addAll(listItems);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Errors and cancellation do nothing, so the list keeps whatever it held after onStart
            // cleared it.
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
