/*
 * Lists the signed-in user's saved addresses. The list is fetched from Path.useraddr each time the
 * screen starts, so it reloads after returning from ActAddAddress, which the toolbar's add button
 * opens. Each entry in the "useraddrs" JSON array becomes an AddressBean.Useraddrs and is handed
 * to the adapter.
 */
package veltaren.feitian.com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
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

public class ActCommonlyUsedAddress extends AppCompatActivity {

    private Toolbar toolbar;
    private ListView lv_commonlyUsedAddress;
    private AdpCommonlyUsedAddress adapter;
    /**
     * The same list object is given to the adapter when it is built and is refilled on every
     * onStart.
     */
    private List<AddressBean.Useraddrs> listItems = new ArrayList<>();
    private LoginBean loginBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_commonly_used_address);
        MyApplication.getInstance().addActivity(this);

        toolbar = (Toolbar) findViewById(R.id.custom_toolBar);
        MyToolBar.toolbarShow(this, toolbar, false, "常用地址", true, false);
        // The add button is part of the toolbar layout. When ActAddAddress finishes, this
        // activity's onStart runs again and fetches the updated list.
        findViewById(R.id.btn_toolbar_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ActCommonlyUsedAddress.this, ActAddAddress.class));
            }
        });
        adapter = new AdpCommonlyUsedAddress(this, listItems);
        lv_commonlyUsedAddress = (ListView) findViewById(R.id.lv_commonlyUsedAddress);
        lv_commonlyUsedAddress.setAdapter(adapter);


    }

    /**
     * Loading happens here rather than in onCreate, so the list is fetched again whenever the
     * screen becomes visible, for example after adding an address.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Emptying the list before each request stops a reload from appending a second copy of the
        // entries already held.
        listItems.clear();
        loginBean = UserHelper.read(this);
        RequestParams requestParams = new RequestParams(Path.useraddr);
        requestParams.addBodyParameter("uid", loginBean.getUid());
        requestParams.addBodyParameter("key", loginBean.getKey());
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("info", "getAddress = " + result);
                try {
                    JSONArray jsonArray = new JSONObject(result).getJSONArray("useraddrs");
                    // Each array element needs all seven keys. getString throws on the first
                    // missing key, which ends the loop and skips adapter.addAll, although entries
                    // parsed before it stay in listItems.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        AddressBean bean = new AddressBean();
                        // Useraddrs is an inner class, so each instance needs an enclosing
                        // AddressBean; a new one is created for every entry.
                        AddressBean.Useraddrs useraddrs = bean.new Useraddrs();
                        useraddrs.setId(jsonObject.getString("id"));
                        useraddrs.setAddr(jsonObject.getString("addr"));
                        useraddrs.setDefault(jsonObject.getString("default"));
                        useraddrs.setMobile(jsonObject.getString("mobile"));
                        useraddrs.setShouhuoren(jsonObject.getString("shouhuoren"));
                        useraddrs.setStreet(jsonObject.getString("street"));
                        useraddrs.setYoubian(jsonObject.getString("youbian"));
                        listItems.add(useraddrs);
                        Log.i("info", listItems.get(i).toString());
                    }
                    // The adapter receives the filled list once, after every entry has been
                    // parsed.
                    adapter.addAll(listItems);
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
